// Stand-in for the address selector (chihane.jdaddressselector): where the selector gets each
// level's list: provinces, then the children of the chosen province, city and county (by String id).
// The app answers through the receiver, possibly later and more than once; null means "none".
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.List;

public interface AddressProvider {
    void provideProvinces(AddressReceiver<Province> addressReceiver);

    void provideCitiesWith(String provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(String cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(String countyId, AddressReceiver<Street> addressReceiver);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
