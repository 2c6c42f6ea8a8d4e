package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for FloatingTextButton, which no registry here serves: a plain button showing its word.
 */
public class FloatingTextButton extends AppCompatButton {

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
