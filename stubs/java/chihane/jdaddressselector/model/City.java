// Stand-in for the address selector (chihane.jdaddressselector): one 市, with its region id, name and
// "longitude,latitude" as the server gives them.
package chihane.jdaddressselector.model;

public class City implements Cloneable {
    public String id;
    public String name;
    public String longLat;
}
