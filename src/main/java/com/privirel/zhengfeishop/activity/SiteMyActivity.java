/*
 * Collects an address form and sends it as a POST through BasePresenter, whose answer arrives in
 * onSuccess or onFailUre. One params map is the shared state: onCreate seeds it from the passed
 * address, the region dialog and the map result overwrite their own keys, and save adds the typed
 * fields just before posting that same map. Region and map are picked on their own, so choosing a
 * new region does not clear coordinates picked earlier. The map result may also fill the detail
 * text, which stays editable. The screen closes only on a reply with code 200.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.view.SelectAddressHelper;

import java.util.HashMap;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * Adds an address, or edits the one passed as "site": receiver, phone, region (province to
 * street), the spot on the map (GetUserLocationActivity) and the detail.
 */
public class SiteMyActivity extends BaseActivity implements BaseContract.IBaseView {
    /**
     * Request code of the map screen; onActivityResult accepts a result only under this code.
     */
    private static final int REQUEST_LOCATION = 1;
    private EditText etName, etTel, etAddr;
    private TextView tvRegion, tvLocation;
    private CheckBox cbDefault;
    private SiteListBean.RowsBean site;
    /**
     * Posted as is by save, so any key written here by onCreate, the region dialog or the map
     * result goes to the server.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    /**
     * Centre of the chosen county, handed to the map. Only the region dialog sets it, so it stays
     * null when editing until a region is picked again.
     */
    private String areaLatitude, areaLongitude;
    private BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_my);
        // Null means a new address. Otherwise its fields prefill the form, and its addrId picks
        // the update path in save.
        site = (SiteListBean.RowsBean) getIntent().getSerializableExtra("site");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText(site == null ? "新增收货地址" : "编辑收货地址");
        etName = findViewById(R.id.et_site_name);
        etTel = findViewById(R.id.et_site_tel);
        etAddr = findViewById(R.id.et_site_addr);
        tvRegion = findViewById(R.id.tv_site_region);
        tvLocation = findViewById(R.id.tv_site_location);
        cbDefault = findViewById(R.id.cb_site_default);
        mPresenter = new BasePresenter(this);
        if (site != null) {
            etName.setText(site.getName());
            etTel.setText(site.getTel());
            etAddr.setText(site.getAddr());
            // A missing town adds nothing instead of the text "null". The other parts are joined
            // with no separator.
            tvRegion.setText(site.getProvince() + site.getCity() + site.getCounty() + (site.getTown() == null ? "" : site.getTown()));
            // An existing address already has coordinates in params, so the spot counts as set
            // without opening the map.
            tvLocation.setText("已定位");
            // Only "1" checks the box, which matches the value save writes.
            cbDefault.setChecked("1".equals(site.getDefAddr()));
            // Seeding params lets save pass its region and location checks without the user
            // picking them again.
            params.put("provinceId", site.getProvinceId());
            params.put("province", site.getProvince());
            params.put("cityId", site.getCityId());
            params.put("city", site.getCity());
            params.put("countyId", site.getCountyId());
            params.put("county", site.getCounty());
            params.put("townId", site.getTownId());
            params.put("town", site.getTown());
            params.put("addressLat", site.getAddressLat());
            params.put("addressLng", site.getAddressLng());
        }
        tvRegion.setOnClickListener(v -> selectRegion());
        // The map opens on the spot chosen so far (pinned, with the detail), else on the region.
        tvLocation.setOnClickListener(v -> startActivityForResult(new Intent(this, GetUserLocationActivity.class)
                .putExtra("areaLatitude", areaLatitude).putExtra("areaLongitude", areaLongitude)
                .putExtra("latitude", (String) params.get("addressLat")).putExtra("longitude", (String) params.get("addressLng"))
                .putExtra("detailAddress", etAddr.getText().toString()), REQUEST_LOCATION));
        findViewById(R.id.tv_site_save).setOnClickListener(v -> save());
    }

    private void selectRegion() {
        SelectAddressHelper helper = new SelectAddressHelper(this, 4);
        helper.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Street may be null but county may not. A choice that stops above county returns
                // before dismissDialog, so params, the label and the open dialog stay as they
                // were.
                if (province == null || city == null || county == null) {
                    Toast.makeText(SiteMyActivity.this, "请选择到区县", Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("provinceId", province.id);
                params.put("province", province.name);
                params.put("cityId", city.id);
                params.put("city", city.name);
                params.put("countyId", county.id);
                params.put("county", county.name);
                // Writing null when no street is picked clears a town left from an earlier choice
                // or from the edited address.
                params.put("townId", street == null ? null : street.id);
                params.put("town", street == null ? null : street.name);
                tvRegion.setText(province.name + city.name + county.name + (street == null ? "" : street.name));
                // longLat is "longitude,latitude"; the map opens there.
                String[] longLat = county.longLat == null ? new String[0] : county.longLat.split(",");
                // "120.1,30.2" gives longitude 120.1 and latitude 30.2. Any other shape, such as
                // one value or a null longLat, keeps the previous centre.
                if (longLat.length == 2) {
                    areaLongitude = longLat[0];
                    areaLatitude = longLat[1];
                }
                helper.dismissDialog();
            }

            @Override
            public void onAddressSelectResult(String addressName, String addressDetail) {
            }
        });
        helper.showAddressSelectDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100101 is taken. Any other answer, such as backing out, leaves the
        // coordinates and the detail unchanged.
        if (requestCode == REQUEST_LOCATION && resultCode == 100101) {
            // Stored as text, so 30.25 becomes "30.25". An absent extra becomes "0.0", which the
            // empty check in save accepts.
            params.put("addressLat", data.getDoubleExtra("latitude", 0) + "");
            params.put("addressLng", data.getDoubleExtra("longitude", 0) + "");
            // The map's detail replaces whatever was typed before.
            etAddr.setText(data.getStringExtra("detailAddress"));
            tvLocation.setText("已定位");
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        // Checks run in form order and stop at the first failure, showing one toast. Nothing is
        // sent until every check passes.
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
        } else if (!tel.matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (params.get("countyId") == null) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty((String) params.get("addressLat"))) {
            Toast.makeText(this, "请在地图上选择收货地址的位置", Toast.LENGTH_SHORT).show();
        } else if (etAddr.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
            // Form fields are written only here, so a failed check leaves params untouched.
            params.put("name", name);
            params.put("tel", tel);
            params.put("addr", etAddr.getText().toString().trim());
            params.put("defAddr", cbDefault.isChecked() ? "1" : "0");
            // A new address posts to save. An edit posts to update with the address id appended to
            // the path.
            mPresenter.showPost(site == null ? "/member/app/address/save" : "/member/app/address/update/" + site.getAddrId(),
                    params, UserAlterMessageBean.class, this);
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        UserAlterMessageBean bean = (UserAlterMessageBean) data;
        // Any other code shows the server's message and keeps the form filled for another try.
        Toast.makeText(this, bean.getCode() == 200 ? "保存成功" : bean.getMsg(), Toast.LENGTH_SHORT).show();
        if (bean.getCode() == 200) {
            finish();
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // The form keeps its contents, so saving can simply be tried again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
