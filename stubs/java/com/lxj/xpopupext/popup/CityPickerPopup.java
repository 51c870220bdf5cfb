// Stand-in for the popup extension library's CityPickerPopup: province, city and area choosers in a bottom popup.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.drarazo.bbs.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.CityPickerListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup extends BottomPopupView {
    private CityPickerListener listener;
    private JSONArray provinces;
    /**
     * Plain Spinners stand in here for the scrolling wheel views that the library's
     * CityPickerPopup picks with.
     */
    private Spinner province, city, area;
    private int provinceIndex, cityIndex, areaIndex;

    public CityPickerPopup(@NonNull Context context) {
        super(context);
    }

    public CityPickerPopup setCityPickerListener(CityPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_city_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        provinces = readData();
        province = findViewById(R.id.xpopup_province);
        city = findViewById(R.id.xpopup_city);
        area = findViewById(R.id.xpopup_area);
        fill(province, names(provinces));
        fill(city, names(cities()));
        fill(area, names(areas()));
        province.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(int position) {
                if (position == provinceIndex) {
                    return;
                }
                provinceIndex = position;
                cityIndex = 0;
                areaIndex = 0;
                fill(city, names(cities()));
                fill(area, names(areas()));
                changed();
            }
        });
        city.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(int position) {
                if (position == cityIndex) {
                    return;
                }
                cityIndex = position;
                areaIndex = 0;
                fill(area, names(areas()));
                changed();
            }
        });
        area.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(int position) {
                if (position == areaIndex) {
                    return;
                }
                areaIndex = position;
                changed();
            }
        });
        setButtons(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityConfirm(name(provinces, provinceIndex), name(cities(), cityIndex), name(areas(), areaIndex), v);
                }
            }
        });
    }

    private void changed() {
        if (listener != null) {
            listener.onCityChange(name(provinces, provinceIndex), name(cities(), cityIndex), name(areas(), areaIndex));
        }
    }

    private JSONArray cities() {
        return provinces.optJSONObject(provinceIndex).optJSONArray("city");
    }

    private JSONArray areas() {
        return cities().optJSONObject(cityIndex).optJSONArray("area");
    }

    // Provinces and cities are objects with a "name"; areas are plain strings.
    private static String name(JSONArray array, int index) {
        Object item = array.opt(index);
        return item instanceof String ? (String) item : array.optJSONObject(index).optString("name");
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(name(array, i));
        }
        return list;
    }

    private void fill(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private JSONArray readData() {
        try (InputStream in = getResources().openRawResource(R.raw.xpopup_city)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        abstract void onSelected(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
