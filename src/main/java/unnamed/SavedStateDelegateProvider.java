package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import kotlin.jvm.functions.Function0;
import kotlin.properties.PropertyDelegateProvider;
import kotlin.reflect.KProperty;

public final class SavedStateDelegateProvider implements PropertyDelegateProvider {

    public final SavedStateHandle handle;

    public final Saver saver;

    public final Function0 initializer;

    /**
     * Keeps the handle, saver and initializer exactly as passed; none of them is checked for null.
     */
    public SavedStateDelegateProvider(SavedStateHandle handle, Saver saver, Function0 initializer) {
        this.handle = handle;
        this.saver = saver;
        this.initializer = initializer;
    }

    /**
     * The property's saveable delegate, as the library's saveable(handle, saver, initializer) gives
     * it: kept in the handle under the class and property name.
     */
    @Override
    public Object provideDelegate(Object thisRef, KProperty property) {
        return SavedStateHandleSaverKt.saveable(handle, saver, initializer).provideDelegate(thisRef, property);
    }
}
