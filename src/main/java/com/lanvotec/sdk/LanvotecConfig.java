/*
 * A plain holder that the app fills field by field and passes once to LanvotecApplication.Init,
 * which keeps it in a static field for the adapter and the open ad.
 */
package com.lanvotec.sdk;

/**
 * The keys and ad units the SDK is started with. An empty field leaves its part off.
 */
public class LanvotecConfig {
    public String applovin_sdk_key;
    public String applovin_int;
    public String applovin_rew;
    public String applovin_ban;
    public String applovin_open;
    public String amazon_app_id;
    public String amazon_inter_slot_id;
    public String amazon_reward_slot_id;
}
