package normeria.com.optionstrategy.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import normeria.com.optionstrategy.R;

/**
 * The launcher: one button per screen, whose tag names the activity that it starts.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openScreen(View view) {
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }
}
