/*
 * Bottom-anchored picker dialog for choosing a province, city and district from a hierarchy parsed
 * out of a raw JSON resource. initData loads the list once through an Rx subscription into a
 * static cache shared by every instance, then fills the province picker. A show() call made before
 * the data arrives only raises isWaitForShow, and the finished load performs the show. Picking a
 * province refills the city picker, which refills the district picker, and the confirm button
 * hands the three names to the Listener.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.timeselector.DistrictPickerView;
import com.bralerix.main.android.customview.timeselector.ScreenUtil;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.Place;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.RxUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DistrictSelectDialog extends BaseDialog
{

    /**
     * Parsed district tree, held statically so later dialogs skip the file read; it stays null
     * until the first load delivers it.
     */
    private static List<Place> sList;
    Listener onSelectListener;
    Place selectProvince;
    Place selectCity;
    Place selectDistrict;
    private DistrictPickerView pvProvince;
    private DistrictPickerView pvCity;
    private DistrictPickerView pvDistrict;
    private TextView tvCancle;
    private TextView tvSelect;
    /**
     * Set when show() runs before sList exists; onNext clears it and shows the dialog once the
     * data lands.
     */
    protected boolean isWaitForShow = false;
    @Override
    public void show()
    {
        // Without data the pickers would be empty, so showing is deferred; the show() call in
        // onNext re-enters here and then passes this check.
        if (sList == null)
        {
            isWaitForShow = true;
        } else
        {
            super.show();
        }
    }
    public DistrictSelectDialog(Context context)
    {
        super(context, R.style.time_dialog);
    }

    public DistrictSelectDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void initDialog()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_district_select_dialog, null);
        setContentView(mRootView);

        setWindowAnimations(R.style.dialogCenterAnim);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The window spans the full screen width, so with bottom gravity the picker sits as a
        // sheet along the bottom edge.
        lp.width = ScreenUtil.getInstance(getContext()).getScreenWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        pvProvince = (DistrictPickerView) findView(R.id.pv_province);
        pvCity = (DistrictPickerView) findView(R.id.pv_city);
        pvDistrict = (DistrictPickerView) findView(R.id.pv_district);
        pvCity = (DistrictPickerView) findView(R.id.pv_city);
        pvDistrict = (DistrictPickerView) findView(R.id.pv_district);
        // The three listeners form a cascade: a province choice replaces the city list and,
        // through updateCityView, the district list; a city choice replaces only the district
        // list.
        pvProvince.setOnSelectListener(select -> {
            selectProvince = select;
            updateCityView();
        });
        pvCity.setOnSelectListener(select -> {
            selectCity = select;
            updateDistrictView();
        });
        pvDistrict.setOnSelectListener(select -> {
            selectDistrict = select;
        });
        findView(R.id.tv_cancle).setOnClickListener(v -> dismiss());
        // Dismisses first, then reports names; getPlaceName turns any level never selected into an
        // empty string.
        findView(R.id.tv_select).setOnClickListener(v -> {
            dismiss();
            if (onSelectListener != null)
            {
                onSelectListener.onSelect(getPlaceName(selectProvince), getPlaceName(
                        selectCity), getPlaceName(selectDistrict));
            }
        });
        // If an earlier dialog already filled the static cache, the province picker is populated
        // right away instead of waiting for initData.
        if (sList != null)
        {
            setDataToView();
        }
    }
    /**
     * Null places and places with an empty name both map to "", so the listener never receives
     * null.
     */
    private String getPlaceName(Place place){
        if(place!=null&&!TextUtil.isEmpty(place.getName())){
            return place.getName();
        }else{
            return "";
        }
    }
    public void updateCityView()
    {
        pvCity.setData(selectProvince.getList());
        updateDistrictView();
    }

    public void updateDistrictView()
    {
        // A missing city, or a city whose child list is empty, clears the district picker with an
        // empty list rather than leaving the previous city's districts.
        if (selectCity == null || selectCity.getList().size() ==0)
        {
            pvDistrict.setData(new ArrayList<>());
        } else
        {
            pvDistrict.setData(selectCity.getList());
        }
    }

    public void setDataToView()
    {
        pvProvince.setData(sList);
    }

    /**
     * With the cache present this only fills the picker; otherwise it parses the raw file inside
     * an Rx source and fills the picker when the list is emitted.
     */
    public void initData(RxEventManager rxManager)
    {
        if (sList != null)
        {
            setDataToView();
        } else
        {
            // The source emits the parsed list, or forwards the IOException from reading the
            // resource to onError.
            Subscription subscription = RxUtil.createAndSubscribe(subscriber -> {
                try
                {
                    subscriber.onNext(getDistrict());
                } catch (IOException e)
                {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }, new Subscriber<List<Place>>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(List<Place> places)
                {
                    // Storing into the static field first makes the list visible to later
                    // instances and lets the show() below pass its null check.
                    sList = places;
                    setDataToView();
                    if (isWaitForShow)
                    {
                        isWaitForShow = false;
                        show();
                    }

                }
            });
            // The subscription is handed to the caller's rxManager, which holds it with its other
            // subscriptions.
            rxManager.addSubscription(subscription);
        }
    }

    public void setWidth(int width)
    {
        // Only the width changes; the current window height is passed back unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutCenterNor(width, lp.height);
    }

    /**
     * Reads the raw resource line by line and joins the lines without separators, so line breaks
     * are dropped; for JSON they are only whitespace.
     */
    private static String getStringFromRaw(int id) throws IOException
    {
        InputStream inputStream = PiaoApplication.getInstance().getApplicationContext().getResources().openRawResource(
                id);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        while ((line = reader.readLine()) != null)
        {
            sb.append(line);
        }
        reader.close();
        inputStreamReader.close();
        inputStream.close();
        return sb.toString();
    }

    private static List<Place> getDistrict() throws IOException
    {
        Gson gson = new Gson();
        String jsonData = getStringFromRaw(R.raw.district);
        // An anonymous TypeToken subclass keeps the generic List<Place> type that erasure would
        // otherwise lose, so Gson builds Place objects instead of maps.
        java.lang.reflect.Type listType = new TypeToken<List<Place>>()
        {
        }.getType();
        return gson.fromJson(jsonData, listType);
    }

    public void setOnSelectListener(Listener onSelectListener)
    {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Receives the names of the confirmed province, city and district, with "" for any level left
     * unset.
     */
    public interface Listener
    {
        void onSelect(String provinceName, String cityName, String districtName);
    }

}
