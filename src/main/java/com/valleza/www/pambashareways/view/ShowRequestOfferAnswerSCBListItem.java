/*
 * A list row that shows one person's photo, name, star rating and review text, with buttons to
 * open a chat with them and to accept or deny them for the trip set on the row. An owner fills the
 * row through the setters. The email from setChatEmail and the id from setTripID feed both the
 * chat intent and the server answer call. setStatusID must run before any accept or deny tap,
 * because both listeners read statusID. Accept and deny each ask for confirmation, send an answer
 * of "1" or "0", and two seconds after a successful response disable both buttons and gray one of
 * them.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its height is always derived from its width in onMeasure, so callers only control the width.
 */
public class ShowRequestOfferAnswerSCBListItem extends ConstraintLayout {
    private CircleImageView userImage;
    private TextView userNameTextView;
    private ImageView starImageView_1;
    private ImageView starImageView_2;
    private ImageView starImageView_3;
    private ImageView starImageView_4;
    private ImageView starImageView_5;
    private TextView reviewTextView;
    private Button profile_chat_ib;
    private Button profile_accept_ib;
    private Button profile_deny_ib;
    /**
     * Helper used here only for toasts and for the blocking loading dialog shown before each
     * answer call.
     */
    private PambaMethod pambaMethod;
    /**
     * Used both as the chat intent extra and as the third argument of the answer call, so it must
     * be set before either button is used.
     */
    private String emailRequestSeat;
    private String tripID;
    private String acceptUrl;
    private String refuseUrl;
    /**
     * Stays null until setStatusID runs. Both answer listeners call equals on it, so a tap before
     * that call throws.
     */
    private Integer statusID;
    /**
     * One field shared by the accept and deny flows. A new timer replaces the reference, but a
     * timer that is already started still runs to onFinish.
     */
    private CountDownTimer countDownTimer;
    /**
     * Total timer length in milliseconds. With the 1000 ms interval and an empty onTick, the timer
     * acts as a plain two-second delay before the buttons are locked.
     */
    private long countDown = 2000;
    private long interval = 1000;


    /**
     * Constructor for creating the row from code. No attribute set is read, so initWithAttrs is
     * skipped.
     */
    public ShowRequestOfferAnswerSCBListItem(Context context) {
        super(context);
        this.initInflate();
        this.initInstances();
    }

    /**
     * Constructor used when the row is inflated from XML. Inflation must come before initInstances
     * because the lookups there need the children in place.
     */
    public ShowRequestOfferAnswerSCBListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initInflate();
        this.initInstances();
        this.initWithAttrs(attrs, 0, 0);
    }

    public ShowRequestOfferAnswerSCBListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initInflate();
        this.initInstances();
        this.initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout, which is what lets the findViewById calls below find them.
        inflate(getContext(), R.layout.list_item_offer_seat_accept_scb, this);
    }

    /**
     * The listener fields are set by instance initializers, which run before any constructor body.
     * They are therefore non-null when they are attached here.
     */
    private void initInstances() {
        pambaMethod = new PambaMethod();
        // findViewById
        userImage = (CircleImageView) findViewById(R.id.user_image);
        starImageView_1 = (ImageView) findViewById(R.id.starIV_1);
        starImageView_2 = (ImageView) findViewById(R.id.starIV_2);
        starImageView_3 = (ImageView) findViewById(R.id.starIV_3);
        starImageView_4 = (ImageView) findViewById(R.id.starIV_4);
        starImageView_5 = (ImageView) findViewById(R.id.starIV_5);
        reviewTextView = (TextView) findViewById(R.id.review_textview);
        userNameTextView = (TextView) findViewById(R.id.user_name_textview);
        profile_chat_ib = (Button) findViewById(R.id.profile_chat_ib);
        profile_accept_ib = (Button) findViewById(R.id.profile_accept_ib);
        profile_deny_ib = (Button) findViewById(R.id.profile_deny_ib);
        profile_chat_ib.setOnClickListener(chatClickListener);
        profile_accept_ib.setOnClickListener(acceptClickListener);
        profile_deny_ib.setOnClickListener(denyClickListener);
    }

    /**
     * Empty; the attribute set, style attribute and style resource are accepted but have no
     * effect.
     */
    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width from the parent is honored. Whatever height spec arrives is replaced.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math fixes a 7:3 width-to-height ratio. A 700 px width gives 700 * 3 / 7 = 300
        // px, and a 100 px width gives 300 / 7 = 42 px after truncation.
        int height = width * 3 / 7;
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Children are measured against the exact derived height, and the same width and height
        // are then recorded as this view's size.
        super.onMeasure(widthMeasureSpec, newHeightSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable type throws
        // a ClassCastException on this cast.
        BundleSavedState ss = (BundleSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Retrieve data
        ss.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state without adding data. Nothing row-specific, such as statusID,
        // survives a save and restore.
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

    /**
     * Supplies the email that the chat button and both answer calls send.
     */
    public void setChatEmail(String email) {
        this.emailRequestSeat = email;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    /**
     * Glide loads the image asynchronously and crops it to a circle before placing it in the
     * circular image view.
     */
    public void setImageUrl(String imageURL) {
        Glide.with(getContext())
                .load(imageURL)
                .apply(RequestOptions.circleCropTransform())
                .into(userImage);
    }

    /**
     * Maps the rating to whole filled stars by its integer band, so 3.7 lights three stars and
     * 4.99 lights four. The value is unboxed for the comparisons, so a null argument throws.
     */
    public void setRateStar(Double rating) {
        if (rating >= 1 && rating < 2) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rating >= 2 && rating < 3) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rating >= 3 && rating < 4) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rating >= 4 && rating < 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rating >= 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
        } else {
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }
    }

    public void setReviewTextView(String review) {
        reviewTextView.setText(review);
    }

    public void setUserNameTextVieww(String name) {
        userNameTextView.setText(name);
    }

    /**
     * Only stored. The accept call below builds its request from tripID and emailRequestSeat, not
     * from this value.
     */
    public void setAcceptBtn(String url) {
        this.acceptUrl = url;

    }

    /**
     * Only stored. The deny call below builds its request from tripID and emailRequestSeat, not
     * from this value.
     */
    public void setRefuseBtn(String url) {
        this.refuseUrl = url;

    }


    /**
     * Only statuses 2, 3 and 4 change the buttons. Each of them disables both buttons; 2 and 4
     * gray the deny button and 3 grays the accept button. Status 1 and any other value leave the
     * buttons as they are, so a reused row that was locked earlier stays locked. Unboxing in the
     * switch throws on null.
     */
    public void setStatusID(Integer status) {
        switch (status) {
            case 1:
                break;
            case 2:
                profile_deny_ib.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                profile_deny_ib.setEnabled(false);
                profile_accept_ib.setEnabled(false);
                break;
            case 3:
                profile_accept_ib.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                profile_deny_ib.setEnabled(false);
                profile_accept_ib.setEnabled(false);
                break;
            case 4:
                profile_deny_ib.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                profile_deny_ib.setEnabled(false);
                profile_accept_ib.setEnabled(false);
                break;
        }
        // Stored after the switch, including for values with no case. The click listeners then
        // compare it with 1.
        statusID = status;
    }

    /**
     * Deny flow. Status 1 leads to a confirmation dialog and, on confirm, the server call; every
     * other status only shows a fixed toast.
     */
    final View.OnClickListener denyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Integer.equals with the boxed literal 1 is true only for an Integer holding 1. A
            // null statusID throws here instead.
            if (statusID.equals(1)) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                sweetAlertDialog.setTitleText("");
                sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        // The dialog closes before the request starts, so the loading dialog from
                        // denyReserveProcess is the only one on screen.
                        sweetAlertDialog.dismiss();
                        denyReserveProcess();
                    }
                });
                sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                // Styling is done in onShow because the dialog's title, content and button views
                // can be looked up only once it is shown.
                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final TextView sweetTitle = ((SweetAlertDialog) dialog).findViewById(R.id.title_text);
                        final TextView sweetMessage = ((SweetAlertDialog) dialog).findViewById(R.id.content_text);
                        // Fonts are loaded from assets through the application-wide context held
                        // by Contextor, using file names kept in string resources.
                        Typeface fontBoldtypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));

                        // getDimension returns pixels, and dividing by density converts back to
                        // dp, which is then applied as sp. For example, 24dp at density 2.0 gives
                        // 48 / 2.0 = 24.
                        float titleTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        sweetTitle.setTypeface(fontBoldtypeface);
                        sweetTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                        sweetTitle.setIncludeFontPadding(false);

                        Typeface typeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        // Uses the same dimension as the title, so title and body text share one
                        // size and differ only in typeface.
                        float textSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        sweetMessage.setTypeface(typeface);
                        sweetMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        sweetMessage.setIncludeFontPadding(false);

                        Button buttonConfirm = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        buttonConfirm.setTypeface(typeface);
                        buttonConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        buttonConfirm.setIncludeFontPadding(false);
                        // Context.getColor needs API 23, so older devices fall back to a fixed
                        // parsed colour.
                        buttonConfirm.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        Button buttonCancel = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                        buttonCancel.setTypeface(typeface);
                        buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        buttonCancel.setIncludeFontPadding(false);
                        // On API 23 and up the cancel button gets its own colour resource. Below
                        // that it shares the confirm button's fallback colour.
                        buttonCancel.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));

                    }
                });
                sweetAlertDialog.show();
            } else {
                // Shown for every status other than 1, since those rows have already been
                // answered.
                pambaMethod.showToast("ดำเนินการปฎิเสธแล้ว");
            }
        }

        // The cast requires the row to live in a FragmentActivity context. Any other context
        // throws before the request is sent.
        private void denyReserveProcess() {
            pambaMethod.showLoading((FragmentActivity) getContext(), "Deny waiting", "Wait For Deny...");
            // Sends "0" as the answer, with the trip id and the email. Retrofit's enqueue runs the
            // call off the main thread and, on Android, delivers the callbacks on the main thread.
            HttpManager.getInstance().getAcceptRequestOfferApiService()
                    .answer("0", tripID, emailRequestSeat)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(final Call<Object> call, final Throwable t) {
                            // On a network or conversion failure only the throwable's text is
                            // shown, and the buttons stay enabled.
                            pambaMethod.showToast(t.toString());
                        }

                        @Override
                        public void onResponse(final Call<Object> call, final Response<Object> response) {
                            // A non-2xx status code shows the code, for example "HTTP 500", and
                            // skips the lock.
                            if (!response.isSuccessful()) {
                                pambaMethod.showToast("HTTP " + response.code());
                                return;
                            }
                            // The CountDownTimer is created inside a main-thread callback. This
                            // gives it that thread's Looper, so onFinish can touch the views
                            // directly.
                            countDownTimer = new CountDownTimer(countDown, interval) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // After a deny, the accept button is grayed, which is the same
                                    // look setStatusID gives status 3. Both buttons are disabled.
                                    profile_accept_ib.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                                    profile_deny_ib.setEnabled(false);
                                    profile_accept_ib.setEnabled(false);
                                }
                            };
                            countDownTimer.start();
                        }
                    });
        }
    };
    /**
     * Accept flow. It mirrors the deny flow, with a different toast for answered rows and a
     * different server answer value.
     */
    final View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (statusID.equals(1)) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                sweetAlertDialog.setTitleText("");
                sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        confirmReserveProcess();
                    }
                });
                sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final TextView sweetTitle = ((SweetAlertDialog) dialog).findViewById(R.id.title_text);
                        final TextView sweetMessage = ((SweetAlertDialog) dialog).findViewById(R.id.content_text);
                        Typeface fontBoldtypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));

                        float titleTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        sweetTitle.setTypeface(fontBoldtypeface);
                        sweetTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                        sweetTitle.setIncludeFontPadding(false);

                        Typeface typeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        float textSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        sweetMessage.setTypeface(typeface);
                        sweetMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        sweetMessage.setIncludeFontPadding(false);

                        Button buttonConfirm = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        buttonConfirm.setTypeface(typeface);
                        buttonConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        buttonConfirm.setIncludeFontPadding(false);
                        buttonConfirm.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        Button buttonCancel = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                        buttonCancel.setTypeface(typeface);
                        buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        buttonCancel.setIncludeFontPadding(false);
                        buttonCancel.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));

                    }
                });
                sweetAlertDialog.show();
            } else {
                // Shown for every status other than 1 instead of the dialog.
                pambaMethod.showToast("ดำเนินการยอมรับแล้ว");
            }
        }

        // Same FragmentActivity precondition as denyReserveProcess. The only difference in the
        // request is the answer value "1".
        private void confirmReserveProcess() {
            pambaMethod.showLoading((FragmentActivity) getContext(), "Reserve waiting", "Wait For Confirm...");
            HttpManager.getInstance().getAcceptRequestOfferApiService()
                    .answer("1", tripID, emailRequestSeat)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(final Call<Object> call, final Throwable t) {
                            // Only the throwable's text is shown; the buttons stay usable for
                            // another attempt.
                            pambaMethod.showToast(t.toString());

                        }

                        @Override
                        public void onResponse(final Call<Object> call, final Response<Object> response) {
                            // A non-2xx response shows its code and leaves the buttons unlocked.
                            if (!response.isSuccessful()) {
                                pambaMethod.showToast("HTTP " + response.code());
                                return;
                            }
                            // Reuses the shared timer field. A two-second delay passes before the
                            // row is locked.
                            countDownTimer = new CountDownTimer(countDown, interval) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // After an accept, the deny button is grayed, which is the
                                    // same look setStatusID gives statuses 2 and 4. Both buttons
                                    // are disabled.
                                    profile_deny_ib.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                                    profile_deny_ib.setEnabled(false);
                                    profile_accept_ib.setEnabled(false);
                                }
                            };
                            countDownTimer.start();
                        }
                    });
        }
    };

    /**
     * Works for any status, because chat does not depend on statusID.
     */
    final View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final Intent intent = new Intent(getContext(), ChatBoxActivity.class);
            // ChatBoxActivity receives the email under the "contactEmail" key. If setChatEmail was
            // never called, the extra is null.
            intent.putExtra("contactEmail", emailRequestSeat);
            getContext().startActivity(intent);
        }
    };


}
