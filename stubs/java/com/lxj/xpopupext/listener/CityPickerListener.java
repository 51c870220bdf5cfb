// Stand-in for the popup extension library's CityPickerListener.
package com.lxj.xpopupext.listener;

import android.view.View;

public interface CityPickerListener {

    void onCityChange(String province, String city, String area);

    void onCityConfirm(String province, String city, String area, View view);
}
