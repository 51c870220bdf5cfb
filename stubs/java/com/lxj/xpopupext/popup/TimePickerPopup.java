// Stand-in for the popup extension library's TimePickerPopup: a date picker in a bottom popup.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.drarazo.bbs.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPopup extends BottomPopupView {
    private TimePickerListener listener;
    private DatePicker picker;

    public TimePickerPopup(@NonNull Context context) {
        super(context);
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_time_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Only a DatePicker is shown in this stub, so hours and minutes are never chosen, while
        // the library's TimePickerPopup can offer them through its mode setting.
        picker = findViewById(R.id.xpopup_date_picker);
        picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onTimeChanged(date());
                }
            }
        });
        setButtons(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeConfirm(date(), v);
                }
            }
        });
    }

    private Date date() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Midday, so the day stays the same when the date is read back in UTC (zones up to 12 h away).
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 12, 0, 0);
        return calendar.getTime();
    }
}
