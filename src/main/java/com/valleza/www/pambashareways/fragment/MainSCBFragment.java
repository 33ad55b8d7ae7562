/*
 * Builds the main screen: a two-page ViewPager holding the seat-offer and seat-request fragments,
 * tabs with custom text views, a pay button whose visibility depends on version string resources,
 * and a one-time upload of the push token. The host activity must implement MainEventListener:
 * onAttach stores the host as the listener before onCreateView calls initInstances, and
 * initInstances calls it without a null check.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.listener.MainEventListener;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSCBFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Stays null if the host is not a MainEventListener, because onAttach ignores the cast
     * failure.
     */
    private MainEventListener listener;

    public MainSCBFragment() {
        // Required empty public constructor
    }

    public static MainSCBFragment newInstance() {
        MainSCBFragment fragment = new MainSCBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_scb, container, false);

        initInstances(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initInstances(final View rootView) {

        // Hiding both buttons and then showing only the offer button leaves the one that matches
        // page 0, the page the pager opens on.
        listener.hideFloatButtonForOfferSeat();
        listener.hideFloatButtonForRequestSeat();
        listener.showFloatButtonForOfferSeat();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // A FragmentStatePagerAdapter on the child fragment manager can destroy off-screen pages
        // and recreate them through newInstance, so page fragments must not depend on state kept
        // in this class.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return SeatOfferWanlanidFragment.newInstance();
                    case 1:
                        return SeatRequestFragment.newInstance();
                }
                // Never reached in practice, because getCount limits positions to 0 and 1.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles are empty because createTabIcon replaces each tab's content with its
                // own text view.
                return "";
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Every callback is empty, so swiping between pages does not change the floating buttons
        // set above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.scb_colorBlack1));
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only after
        // this call; createTabIcon must therefore come after it.
        tabLayout.setupWithViewPager(viewPager);

        createTabIcon();

        ImageButton scb_pay_btn = (ImageButton) rootView.findViewById(R.id.scb_pay_btn);
        scb_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScbEasyUtils().payByScbApp(getContext());
            }
        });

        // The button is shown only when main_version_control equals version_kuapp and differs from
        // version_public. Every other pair of values hides it.
        if(!getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public)) && getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))){
            scb_pay_btn.setVisibility(View.VISIBLE);
        }else{
            scb_pay_btn.setVisibility(View.GONE);
        }

        // Reads the "Login" preferences that the login screen fills, so an empty "user_id" means
        // no stored login.
        final SharedPreferences loginPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);

        final String user_id = loginPreferences.getString("user_id","");
        // The token may be null before Firebase has generated it. TextUtils.isEmpty treats null
        // and "" the same way, so the upload is skipped in both cases.
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();

        // send the push token of a logged in user to the server
        if(!user_id.equals("") && !TextUtils.isEmpty(fcmToken)){
            HttpManager.getInstance().getUpdateFCMTokenApiService()
                    .updateToken(
                            user_id
                            ,fcmToken
                    )
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {

                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {

                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A ClassCastException is swallowed here, so a host that does not implement
        // MainEventListener only fails later, when initInstances calls the listener.
        try {
            listener = (MainEventListener) context;
        }catch (ClassCastException e){
            // host does not implement MainEventListener
        }
    }

    // custom views for the two tabs
    private void createTabIcon() {
        // Each tab gets its own inflated view with a null parent; setCustomView on the TabLayout
        // tab attaches it.
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);
        tabOne.setText(getResources().getString(R.string.offer_slider_tab));
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);
        tabTwo.setText(getResources().getString(R.string.request_slider_tab));
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }
}
