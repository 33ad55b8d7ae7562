// Stand-in for the OmegaCenterIconButton library's button (served by no registry): the app uses it only
// as a Button from its layouts.
package com.omega_r.libs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button declared in layouts.
 */
public class OmegaCenterIconButton extends AppCompatButton {

    public OmegaCenterIconButton(Context context) {
        super(context);
    }

    public OmegaCenterIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmegaCenterIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
