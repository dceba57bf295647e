/*
 * Shows the score that TestActivity passes under the "resultatTest" extra and opens
 * ValoracioActivity when its button is pressed.
 */
package cat.llolladevelopers.inteligencetest.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cat.llolladevelopers.inteligencetest.R;

import org.parceler.Parcels;

/**
 * Shows the score TestActivity hands over and leads to the final assessment.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);

        // The extra is a Parceler-wrapped Integer, as TestAppTest builds it with
        // Parcels.wrap(132), and it must be unwrapped before String.valueOf turns it into the text
        // "132".
        Integer resultatTest = Parcels.unwrap(getIntent().getParcelableExtra("resultatTest"));
        ((TextView) findViewById(R.id.resultat)).setText(String.valueOf(resultatTest));

        findViewById(R.id.botoValoracio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, ValoracioActivity.class));
            }
        });
    }
}
