// Stand-in for the EasyImage library's DefaultCallback (served by no registry): only the members the
// app calls.
package pl.aprilapps.easyphotopicker;

/**
 * {@link EasyImage.Callbacks} whose cancel and error answers do nothing unless overridden.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
