package d.b.k;

import androidx.appcompat.app.AppCompatActivity;

/**
 * androidx AppCompatActivity under the short name the decompiled screens use: the up navigation handed on to the
 * short-named method they override.
 */
public class l extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        return q0();
    }

    public boolean q0() {
        return super.onSupportNavigateUp();
    }
}
