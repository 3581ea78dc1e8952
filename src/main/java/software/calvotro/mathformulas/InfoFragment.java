/*
 * Shows the info screen: a version line and four tappable rows, the help and email icons tinted in
 * the accent colour. Tapping the help row asks the host activity, through InfoFragmentListener, to
 * open the help screen. Tapping the email row opens a chooser for an email to a fixed address, the
 * share row a share chooser and the rate row the rating dialog. The host is captured in onAttach,
 * so clicks depend on the fragment being attached first.
 */
package software.calvotro.mathformulas;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; onClick uses it for the help row.
     */
    private InfoFragmentListener infoFragmentListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the host, rather than later on a click.
            infoFragmentListener = (InfoFragmentListener)activity;
        } catch (ClassCastException cce){
            throw new ClassCastException(activity.toString() + " must implement InfoFragmentListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.info_layout, null);
        setUpListButtons(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        // All rows share this fragment as their click listener, so the view id tells them apart;
        // any other id does nothing.
        switch (v.getId()){
            case R.id.infoHelpLay:
                infoFragmentListener.createHelpFragment();
                break;
            case R.id.infoEmailLay:
                sendEmail();
                break;
            case R.id.infoShareLay:
                share();
                break;
            case R.id.infoRateLay:
                rate();
                break;
        }
    }

    private void setUpListButtons(View v){
        Resources r = getActivity().getResources();

        TextView txtVersion = v.findViewById(R.id.infoTxtVersion);
        txtVersion.setText(r.getString(R.string.info_version) + " 1.1");

        ImageView infoHelpImg = v.findViewById(R.id.info_img_help);
        ImageView infoEmailImg = v.findViewById(R.id.info_img_email);

        // Перекраска иконок в цвет акцента
        Drawable infoHelp = DrawableCompat.wrap(infoHelpImg.getBackground());
        DrawableCompat.setTint(infoHelp, r.getColor(R.color.colorAccent));
        Drawable infoEmail = DrawableCompat.wrap(infoEmailImg.getBackground());
        DrawableCompat.setTint(infoEmail, r.getColor(R.color.colorAccent));

        RelativeLayout infoHelpLay = v.findViewById(R.id.infoHelpLay);
        RelativeLayout infoEmailLay = v.findViewById(R.id.infoEmailLay);

        infoHelpLay.setOnClickListener(this);
        infoEmailLay.setOnClickListener(this);
        v.findViewById(R.id.infoShareLay).setOnClickListener(this);
        v.findViewById(R.id.infoRateLay).setOnClickListener(this);
    }

    // Отправка email
    private void sendEmail(){
        Resources r = getActivity().getResources();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@formulas.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, r.getString(R.string.send_email_subject));

        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");

        // The chooser, titled with info_send_mes, lets the user pick a mail app each time.
        startActivity(Intent.createChooser(email, r.getString(R.string.info_send_mes)));
    }

    // Поделиться с друзьями
    private void share(){
        Resources r = getActivity().getResources();
        // Shares a plain-text subject and body from string resources through a chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, r.getString(R.string.share_subject));
        share.putExtra(Intent.EXTRA_TEXT, r.getString(R.string.share_text));

        startActivity(Intent.createChooser(share, r.getString(R.string.info_share)));
    }

    // Рейтинг
    private void rate(){
        RateDialog rd = new RateDialog();
        // Shown through the fragment manager under the tag RateDialog.
        rd.show(getFragmentManager(), "RateDialog");
    }
}
