// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
