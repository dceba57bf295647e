/*
 * Shows the final evaluation screen and sets the title and description views of
 * valoracio_final_layout to two custom fonts from the app's assets.
 */
package cat.llolladevelopers.inteligencetest.Views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cat.llolladevelopers.inteligencetest.R;

public class ValoracioActivity extends AppCompatActivity{

    private TextView titol;
    private TextView descripcio;
    private String desc;
    private String txt_titol;
    private int img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valoracio_final_layout);
        titol=(TextView)findViewById(R.id.titol_resultat_final);
        descripcio=(TextView)findViewById(R.id.text_resultat_final);

        // Paths are relative to the assets folder, and createFromAsset throws a RuntimeException
        // when a file is missing, so renaming a font there must be matched here.
        Typeface type1=Typeface.createFromAsset(getAssets(),"font/Arizonia-Regular.ttf");
        descripcio.setTypeface(type1);
        Typeface type2=Typeface.createFromAsset(getAssets(),"font/blackjack.otf");
        titol.setTypeface(type2);

    }
}
