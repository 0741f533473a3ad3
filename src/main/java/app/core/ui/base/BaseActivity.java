package app.core.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The application's activities with the AppCompat toolbar and theme
 */
public class BaseActivity extends AppCompatActivity {
}
