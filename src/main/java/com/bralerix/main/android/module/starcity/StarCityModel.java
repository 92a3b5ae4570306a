package com.bralerix.main.android.module.starcity;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.databean.StarCityTaskBean;
import com.bralerix.main.android.databean.TaskBean;
import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.databean.info.CityStarTaskResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.GoodsService;
import com.bralerix.main.android.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Star city requests over network.GoodsService: every gift of the shop, the task list and the
 * gift order. Gifts and tasks come back as the star city's own beans, which carry the same
 * fields as the shop's GiftBean and TaskBean.
 */
public class StarCityModel extends RxApiHelper {

    private GoodsService service;

    private GoodsService getService() {
        if (service == null) {
            service = ApiClient.getBaseRetrofit().create(GoodsService.class);
        }
        return service;
    }

    public Observable<List<StarCityGiftBean>> getGifts() {
        return getService().getAllGoods(UserSession.uid, UserSession.token)
                .compose(this.<List<GiftBean>>responseTransformer())
                .map(new Func1<List<GiftBean>, List<StarCityGiftBean>>() {
                    @Override
                    public List<StarCityGiftBean> call(List<GiftBean> gifts) {
                        return convert(gifts, new TypeToken<List<StarCityGiftBean>>() {
                        });
                    }
                });
    }

    public Observable<List<StarCityTaskBean>> getTasks() {
        return getService().getTaskInfo(UserSession.uid, UserSession.token)
                .compose(this.<CityStarTaskResponse>responseTransformer())
                .map(new Func1<CityStarTaskResponse, List<StarCityTaskBean>>() {
                    @Override
                    public List<StarCityTaskBean> call(CityStarTaskResponse response) {
                        List<TaskBean> tasks = response.getInfo() == null ? null : response.getInfo().getTaskInfo();
                        return convert(tasks, new TypeToken<List<StarCityTaskBean>>() {
                        });
                    }
                });
    }

    /**
     * params hold uid and token (CommonParams), the address fields and infoJson, the ordered gifts.
     */
    public Observable<BaseResponseBean> submitOrder(Map<String, String> params) {
        return getService().exchangeGoods(params).compose(this.<BaseResponseBean>responseTransformer());
    }

    /**
     * Copies each bean field by field (through its JSON form) into the star city bean; null gives
     * an empty list.
     */
    private static <T> List<T> convert(List<?> source, TypeToken<List<T>> type) {
        if (source == null) {
            return new ArrayList<>();
        }
        Gson gson = JsonUtil.getGson();
        return gson.fromJson(gson.toJsonTree(source), type.getType());
    }
}
