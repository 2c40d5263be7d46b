// Stand-in for a feature of a Play services API (name and version): part of the client machinery
// that works only with the Play services app, absent here.
package feature;

public final class ServiceFeature {
    private final String name;
    private final long version;

    public ServiceFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
