/*
 * Checks the length of a text field as the user types: a text longer than the maximum shows an
 * error and disables the dialog's positive button, a text no longer than the minimum disables it
 * without an error, and a length in between clears the error and enables it.
 */
package software.calvotro.mathformulas;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

public class CharacterCountErrorWatcher implements TextWatcher {

    private final TextInputLayout mTextInputLayout;
    private final int mMinCount;
    private final int mMaxCount;

    public CharacterCountErrorWatcher(TextInputLayout textInputLayout, int minCount, int maxCount) {
        mTextInputLayout = textInputLayout;
        mMinCount = minCount;
        mMaxCount = maxCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxCount) {
            mTextInputLayout.setError(mTextInputLayout.getResources()
                    .getString(R.string.error_character_count, mMaxCount));
            CollectionDialogs.setPositiveBtnEnabled(false);
        } else {
            mTextInputLayout.setError(null);
            CollectionDialogs.setPositiveBtnEnabled(s.length() > mMinCount);
        }
    }
}
