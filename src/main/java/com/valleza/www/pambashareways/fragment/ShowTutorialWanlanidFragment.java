/*
 * Shows a two-step tutorial image. The first tap on the image swaps in a second drawable, and the
 * second tap opens MainActivity. A per-instance tap counter decides which step a tap triggers.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.method.PambaMethod;

public class ShowTutorialWanlanidFragment extends Fragment {

    private PambaMethod pambaMethod;
    private String memberUserID;
    /**
     * Counts taps for the life of this fragment instance; it is not put into the saved state, so a
     * recreated fragment starts again at zero and shows the first picture.
     */
    private int clickCount = 0;

    private void initInstances(View rootview) {
       pambaMethod = new PambaMethod();

        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);

        memberUserID = sharedPref.getString("user_id","");

        ImageView imageView = (ImageView) rootview.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap 1 shows the second picture and tap 2 opens MainActivity; from tap 3 on,
                // neither branch matches and further taps do nothing.
                clickCount++;
                if(clickCount==1){
                    Drawable secondPic = getResources().getDrawable(R.drawable.example_seater);
                    imageView.setImageDrawable(secondPic);
                }

                if(clickCount==2){
                    // The hosting activity is not finished here, so it stays on the back stack
                    // beneath MainActivity.
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    public ShowTutorialWanlanidFragment() {

    }

    public static ShowTutorialWanlanidFragment newInstance() {
        ShowTutorialWanlanidFragment fragment = new ShowTutorialWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_tutorial_wanlanid, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
