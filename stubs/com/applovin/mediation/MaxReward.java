// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.mediation;

public class MaxReward {
    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
