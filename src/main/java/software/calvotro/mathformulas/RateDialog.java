/*
 * Builds an alert dialog around a rating bar and a hidden feedback form. Choosing four or more
 * stars opens the app's Google Play page. A lower rating reveals a text field, a send button and a
 * link to the same page, and sending starts an email chooser whose subject includes the rating.
 * Every rating change is saved through AppsPrefs and restored the next time the dialog is built.
 */
package software.calvotro.mathformulas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * DialogFragment для оценки приложения.
 * <p>
 * При оценке от 4 звезд открывает страницу приложения в Google Play,
 * иначе позволяет отправить отзыв письмом.
 * </p>
 * */
public class RateDialog extends DialogFragment{
    private TextInputLayout textInputLayout;
    /**
     * Last rating picked in this dialog, used in the email subject; the send button becomes
     * visible only after a pick below 4, so the value is set by the time it is read.
     */
    private float mRating;
    private Button positiveButton;

    public RateDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Используем Builder класс чтобы построить
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.CollectionDialogTheme);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final Resources r = inflater.getContext().getResources();

        builder.setTitle(r.getString(R.string.rate_title));

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_rate, null);
        textInputLayout = view.findViewById(R.id.textInputLayout);

        //ставим ограничение на количество символов с помощью
        //Watcher
        EditText editText = textInputLayout.getEditText();
        editText.addTextChangedListener(new CharacterCountErrorWatcher(textInputLayout,
                0, 350));

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                // Заполнить наш AlertDialog действиями
                .setPositiveButton(R.string.send_rate_dlg, (dialog, id) -> {
                    sendEmail(textInputLayout.getEditText().getText().toString());
                })
                .setNegativeButton(R.string.close_rate_dlg, (dialog, id) -> onDismiss(dialog));

        // Create Dialog
        AlertDialog dialog = builder.create();

        // Touching outside cannot close the dialog; only its buttons or back can.
        dialog.setCanceledOnTouchOutside(false);

        // Отображает Dialog
        dialog.show();

        // кнопка доступна только после показа диалога
        positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // настраиваем поведение rating bar в зависимости от того,
        // сколько звезд нажал пользователь(когда 4 звезды и больше,
        // пользователя сразу перекидывает на GP)
        // устанавливаем видимость положительной кнопки в View.GONE
        positiveButton.setVisibility(View.GONE);

        // Must run after show(), because the rating listener toggles positiveButton, which
        // getButton returns only once the dialog is shown.
        setUpRatingBar(inflater.getContext(), view, r);

        return dialog;
    }

    private void setUpRatingBar(Context context, View view, Resources r) {
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        // setting color from the start
        Drawable drawable = ratingBar.getProgressDrawable();
        // Stars start in the divider colour and switch to the accent colour once a rating exists
        // or is chosen.
        changeStarsColor(drawable, r.getColor(R.color.colorDivider));


        // setting saved rating
        if(AppsPrefs.getRating(getActivity()) != 0){
            // A saved non-zero rating is restored before the listener is attached, so restoring it
            // neither opens Google Play nor reveals the form.
            ratingBar.setRating(AppsPrefs.getRating(getActivity()));
            drawable = ratingBar.getProgressDrawable();
            changeStarsColor(drawable, r.getColor(R.color.colorAccent));}

        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            Drawable drawable1 = ratingBar1.getProgressDrawable();
            changeStarsColor(drawable1, r.getColor(R.color.colorAccent));
            // сохраняем выбранный рейтинг
            AppsPrefs.setRating(getActivity(), rating);
            mRating = rating;

            // Example: 4.0 or 5.0 opens the store page at once, while 3.5 reveals the feedback
            // form.
            if (rating >= 4){
                // перекидываем на Google Play
                String playStoreUrl = "https://play.google.com/store/apps/details?id=";
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(playStoreUrl + context.getPackageName())));
            }else {
                // делаем видимыми поля, и пользователь может написать нам все, что он хочет,
                // в виде письма
                positiveButton.setVisibility(View.VISIBLE);
                textInputLayout.setVisibility(View.VISIBLE);
                TextView textView = view.findViewById(R.id.inGP);
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(v -> {
                    String playStoreUrl = "https://play.google.com/store/apps/details?id=";

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(playStoreUrl + context.getPackageName())));
                });
                }});
    }

    private void changeStarsColor(Drawable drawable, int color){
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, color);
    }

    private void sendEmail(String message){
        Resources r = getActivity().getResources();
        Intent email = new Intent(Intent.ACTION_SEND);

        email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
        // The subject is the app name, the evaluation text, the rating and a closing parenthesis,
        // so a rating of 3.0 ends the subject in 3.0).
        email.putExtra(Intent.EXTRA_SUBJECT, r.getString(R.string.app_name)
                + r.getString(R.string.rate_dlg_evaluation) + mRating + ")");
        email.putExtra(Intent.EXTRA_TEXT, message);

        // need this to prompts email client only
        email.setType("message/rfc822");

        startActivity(Intent.createChooser(email, r.getString(R.string.info_send_mes)));}

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
