// Stand-in for the address selector (chihane.jdaddressselector): told the outcome of a selection,
// first the chosen levels (null for levels not chosen), then the chosen names joined into one
// string with the "longitude,latitude" of the deepest chosen level (null if unknown).
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);

    void onAddressSelectResult(String addressName, String addressDetail);
}
