/*
 * Stand-in for Facebook Audience Network's ad error (an ad service, not rebuilt here).
 */
package com.facebook.ads;

public class AdError {
}
