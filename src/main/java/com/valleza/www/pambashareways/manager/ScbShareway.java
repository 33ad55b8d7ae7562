/*
 * Starts a Shareway session from an outside request. It wipes the stored "Login" preferences and
 * sends the request's user and app fields to the login API. On a successful reply it saves the
 * returned user fields and opens MainActivity. The network call is asynchronous, so openShareway
 * returns before the outcome is known, and all results are handled in the Retrofit callbacks.
 * Errors appear as toasts, while a missing AppID is only logged.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;
import com.valleza.www.pambashareways.dao.SharewayRequestItem;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScbShareway {

    public static void openShareway(final Context mContext, SharewayRequestItem sharewayRequestItem) {
        final PambaMethod pambaMethod = new PambaMethod();
        // Contextor is given the caller's context here, before the login call is made.
        Contextor.getInstance().init(mContext);
        SharedPreferences config_api_pref = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Clearing first means that if the login fails or is rejected, no earlier user's values
        // remain in Login.
        config_api_pref.edit().clear().apply();

        final String SHOW_LOG = "openShareway_Class";

        // The login call is made only when chkNotNullObject accepts the AppID. Otherwise only a
        // log line is written.
        if(pambaMethod.chkNotNullObject(sharewayRequestItem.getAppID())) {
            // api call
            Call<LoginCollectionItemDao> loginCall = HttpManager.getInstance().getScbLoginApiService().loginUapp(
                    sharewayRequestItem.getStudentCode(),
                    sharewayRequestItem.getFirstNameTh(),
                    sharewayRequestItem.getLastNameTh(),
                    sharewayRequestItem.getFirstNameEn(),
                    sharewayRequestItem.getLastNameEn(),
                    sharewayRequestItem.getFacultyNameTh(),
                    sharewayRequestItem.getFacultyNameEn(),
                    sharewayRequestItem.getProfileImageUrl(),
                    sharewayRequestItem.getGender(),
                    sharewayRequestItem.getIsSharewayAccepted(),
                    sharewayRequestItem.getDeviceID(),
                    sharewayRequestItem.getAppID(),
                    sharewayRequestItem.getFuncCode(),
                    sharewayRequestItem.getUserToken(),
                    sharewayRequestItem.getxAuthorization(),
                    sharewayRequestItem.getAppLanguage(),
                    sharewayRequestItem.getRqDTTM(),
                    sharewayRequestItem.getPushAndroid()
                    );
            loginCall.enqueue(new Callback<LoginCollectionItemDao>() {
                @Override
                public void onResponse(Call<LoginCollectionItemDao> call, Response<LoginCollectionItemDao> response) {
                    if (response.isSuccessful()) {
                        LoginCollectionItemDao responseDao = response.body();
                        // The status string must equal "success". Any other value leaves the
                        // preferences empty and shows a fixed Thai error toast.
                        if (responseDao.getStatus().equals("success")) {
                            SharedPreferences.Editor config_api_pref_edit = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                            // Only the first entry of the data list is stored.
                            config_api_pref_edit.putString("user_id", responseDao.getData().get(0).getUserID());
                            config_api_pref_edit.putString("email", responseDao.getData().get(0).getEmail());
                            config_api_pref_edit.putString("forename", responseDao.getData().get(0).getForename());
                            config_api_pref_edit.putString("surname", responseDao.getData().get(0).getSurname());
                            config_api_pref_edit.putString("check_detail", responseDao.getData().get(0).getCheckDetail());
                            config_api_pref_edit.putString("fblogin", "no");
                            // appID comes from the request, not from the response.
                            config_api_pref_edit.putString("appID", sharewayRequestItem.getAppID());
                            config_api_pref_edit.apply();

                            // MainActivity is started only after the preferences are written, so
                            // it can read the new user values.
                            Intent in = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(in);
                        } else {
                            pambaMethod.showToast("ข้อมูลไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้งค่ะ !");
                        }
                    } else {
                        // For a non-2xx HTTP reply, the raw error body text is shown. Reading it
                        // can throw IOException, which is only printed.
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<LoginCollectionItemDao> call, Throwable t) {
                    // Network or conversion failures show the throwable's text as a toast.
                    pambaMethod.showToast(t.toString());
                }
            });
        }else{
            Log.v(SHOW_LOG, "ไม่พบข้อมูล AppID ตรวจสอบข้อมูลอีกครั้งค่ะ.");
        }
    }
}
