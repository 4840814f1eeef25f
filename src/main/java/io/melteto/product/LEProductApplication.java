package io.melteto.product;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.melteto.models.models.productModels.RecognizeProductModel;

import java.util.HashMap;

/**
 * Base of the app's Application: the process-wide holder that the product screens reach as instance / getInstance().
 * It keeps the cart state the screens share: the products whose cart quantity changed, by product id. The counters
 * observe it to show the quantities the cart calls confirmed.
 */
public class LEProductApplication extends Application {

    public static LEProductApplication instance;

    private final HashMap<String, RecognizeProductModel> _cartItems = new HashMap<>();

    private final MutableLiveData<HashMap<String, RecognizeProductModel>> _cartHashMapItems = new MutableLiveData<>(_cartItems);

    public static LEProductApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Kotlin callers read it as cartHashMapItems too.
    public MutableLiveData<HashMap<String, RecognizeProductModel>> getCartHashMapItems() {
        return _cartHashMapItems;
    }

    /**
     * Records the product under its id, replacing an earlier entry, and notifies the observers. Called from the cart
     * calls' coroutines, so the value is posted to the main thread.
     */
    public void addProductToCartItems(RecognizeProductModel product) {
        _cartItems.put(product.getId(), product);
        _cartHashMapItems.postValue(_cartItems);
    }

    // Forgets every recorded product, as when a new cart replaces the old one.
    public void clearUpdatedCartItems() {
        _cartItems.clear();
        _cartHashMapItems.postValue(_cartItems);
    }
}
