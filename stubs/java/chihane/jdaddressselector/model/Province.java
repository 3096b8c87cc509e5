// Stand-in for the address selector (chihane.jdaddressselector): one 省, with its region id, name and
// "longitude,latitude" as the server gives them.
package chihane.jdaddressselector.model;

public class Province implements Cloneable {
    public String id;
    public String name;
    public String longLat;
}
