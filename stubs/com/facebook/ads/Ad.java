package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad type, as its listeners receive it.
 */
public interface Ad {
}
