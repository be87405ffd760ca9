// Stand-in for wildfire_gender (outside code): fetches a player's cape from a URL.
package com.wildfire.main.cape;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CapeProvider {
    /** Opens the URL and returns what it read. */
    public static byte[] tryUrl(GameProfile player, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
