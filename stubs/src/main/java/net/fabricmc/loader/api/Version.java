// Stand-in for Fabric Loader's API (the host): a semantic version, parsed and compared by java-semver
// (pre-release parts compare as SemVer says, build metadata is ignored).
package net.fabricmc.loader.api;

public final class Version implements Comparable<Version> {
    private final com.github.zafarkhaja.semver.Version semver;

    private Version(com.github.zafarkhaja.semver.Version semver) {
        this.semver = semver;
    }

    public static Version parse(String text) throws VersionParsingException {
        try {
            return new Version(com.github.zafarkhaja.semver.Version.parse(text));
        } catch (RuntimeException e) {
            throw new VersionParsingException("not a semantic version: " + text);
        }
    }

    @Override
    public int compareTo(Version other) {
        return semver.compareTo(other.semver);
    }

    @Override
    public String toString() {
        return semver.toString();
    }
}
