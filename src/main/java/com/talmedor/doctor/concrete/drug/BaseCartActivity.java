/*
 * Serves as the base for screens with a cart icon and a count badge. onCreate finds both views,
 * cart taps go to the subclass's onCartClick, and subclasses update the badge through
 * setCartNumber.
 */
package com.talmedor.doctor.concrete.drug;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;

public abstract class BaseCartActivity extends LoadingActivity implements View.OnClickListener {

    private TextView numberView;
    private ImageView cartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // By this point the subclass's layout must already be set and must contain common_number
        // and common_cart.
        numberView = (TextView) findViewById(R.id.common_number);

        cartView = (ImageView) findViewById(R.id.common_cart);
        cartView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cart:
                onCartClick(v);
                break;
        }
    }

    protected abstract void onCartClick(View cartView);

    protected void setCartNumber(int number) {
        // Counts above 99 show "99+" (150 shows as "99+"). A count of 0 or less hides the badge,
        // and because INVISIBLE is used the badge keeps its space.
        numberView.setText(number > 99 ? "99+" : String.valueOf(number));
        numberView.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
