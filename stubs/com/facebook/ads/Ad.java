// Stand-in for Facebook Audience Network's Ad: the ad a listener is told about (see README).
package com.facebook.ads;

public interface Ad {
}
