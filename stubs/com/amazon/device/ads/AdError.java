// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
