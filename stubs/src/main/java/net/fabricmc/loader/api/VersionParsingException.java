// Stand-in for Fabric Loader's API (the host): a version string that does not parse.
package net.fabricmc.loader.api;

public class VersionParsingException extends Exception {
    public VersionParsingException(String message) {
        super(message);
    }
}
