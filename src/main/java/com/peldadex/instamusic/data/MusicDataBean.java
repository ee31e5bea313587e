/*
 * A data class with no fields or methods.
 */
package com.peldadex.instamusic.data;

public class MusicDataBean {
}
