/*
 * Supplies the list of AI roles for a role picker through one LiveData that two loaders share.
 * fetchAllRoles asks the server for role categories through Retrofit and flattens them into one
 * list. fetchLocalRoles builds a fixed list from app resources, with role ids that depend on the
 * app language. Each loader replaces the posted value, so whichever result is posted last is the
 * one observers see.
 */
package com.selviro.ai.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.R;
import com.selviro.ai.api.CommonApi;
import com.selviro.ai.data.response.AIRole;
import com.selviro.ai.data.response.AIRolesCate;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AIViewModel extends ViewModel {
    public static final String TAG = "AIViewModel";

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Created eagerly, unlike the other ViewModels, so observers and both loaders always share
     * this one instance.
     */
    private MutableLiveData<List<AIRole>> aiRoleListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<AIRole>> getAiRoleListLiveData() {
        return aiRoleListLiveData;
    }

    public void fetchAllRoles() {
        // The request is enqueued asynchronously, and its callbacks post to the LiveData. This
        // method returns at once.
        CommonApi.create().getAllRoles()
                .enqueue(new Callback<CommonResponse<List<AIRolesCate>>>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponse<List<AIRolesCate>>> call, @NonNull Response<CommonResponse<List<AIRolesCate>>> response) {
                        // A response that is not successful returns without logging or posting, so
                        // the previous list stays in place.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        CommonResponse<List<AIRolesCate>> body = response.body();
                        if (null == body || null == body.getData()) {
                            LogUtil.error(TAG, "fetchAllRoles error");
                            return;
                        }
                        LogUtil.info(TAG, "fetchAllRoles" + body);
                        List<AIRolesCate> datas = body.getData();
                        List<AIRole> allRoles = new ArrayList<>();
                        // Roles are added in category order and then in the order within each
                        // category. Categories whose role list is null or empty add nothing. If
                        // every category is empty, an empty list is still posted.
                        for (AIRolesCate cate : datas) {
                            List<AIRole> roles = cate.getRoles();
                            if (null != roles && !roles.isEmpty()) {
                                allRoles.addAll(roles);
                            }
                        }
                        aiRoleListLiveData.postValue(allRoles);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponse<List<AIRolesCate>>> call, @NonNull Throwable t) {
                        // A network failure is only logged, and the LiveData keeps its previous
                        // value.
                        LogUtil.error(TAG, "fetchAllRoles onFailure " + t.getMessage());
                    }
                });
    }

    /**
     * Both language branches use the same titles and icons, ai_title_2 through ai_title_11, and
     * differ only in the role id given to each. For example, in Chinese the first entry is id 457
     * with ai_title_2, and in any other language it is id 960 with the same title.
     */
    public void fetchLocalRoles() {
        List<AIRole> localRoles = new ArrayList<>();
        if (MultiLanguageUtil.isChinese(ContextUtil.getAppContext())) {
            localRoles.add(new AIRole(457, R.string.ai_title_2, R.drawable.ic_fun_2));
            localRoles.add(new AIRole(214, R.string.ai_title_3, R.drawable.ic_fun_3));
            localRoles.add(new AIRole(337, R.string.ai_title_4, R.drawable.ic_fun_4));
            localRoles.add(new AIRole(66, R.string.ai_title_5, R.drawable.ic_fun_5));
            localRoles.add(new AIRole(11, R.string.ai_title_6, R.drawable.ic_fun_6));
            localRoles.add(new AIRole(17, R.string.ai_title_7, R.drawable.ic_fun_7));
            localRoles.add(new AIRole(227, R.string.ai_title_8, R.drawable.ic_fun_8));
            localRoles.add(new AIRole(219, R.string.ai_title_9, R.drawable.ic_fun_9));
            localRoles.add(new AIRole(324, R.string.ai_title_10, R.drawable.ic_fun_10));
            localRoles.add(new AIRole(24, R.string.ai_title_11, R.drawable.ic_fun_11));
        } else {
            localRoles.add(new AIRole(960, R.string.ai_title_2, R.drawable.ic_fun_2));
            localRoles.add(new AIRole(717, R.string.ai_title_3, R.drawable.ic_fun_3));
            localRoles.add(new AIRole(840, R.string.ai_title_4, R.drawable.ic_fun_4));
            localRoles.add(new AIRole(569, R.string.ai_title_5, R.drawable.ic_fun_5));
            localRoles.add(new AIRole(514, R.string.ai_title_6, R.drawable.ic_fun_6));
            localRoles.add(new AIRole(520, R.string.ai_title_7, R.drawable.ic_fun_7));
            localRoles.add(new AIRole(730, R.string.ai_title_8, R.drawable.ic_fun_8));
            localRoles.add(new AIRole(722, R.string.ai_title_9, R.drawable.ic_fun_9));
            localRoles.add(new AIRole(827, R.string.ai_title_10, R.drawable.ic_fun_10));
            localRoles.add(new AIRole(527, R.string.ai_title_11, R.drawable.ic_fun_11));
        }
        // The last entry, with id -1, is added after either branch, so the list always ends up
        // with eleven roles.
        localRoles.add(new AIRole(-1, R.string.ai_title_12, R.drawable.ic_fun_12));
        // Posting here overwrites any list fetchAllRoles posted earlier, and a later server
        // response would overwrite this one in turn.
        aiRoleListLiveData.postValue(localRoles);
    }
}
