// Stand-in for the Nammu permission library's PermissionCallback (served by no registry): only the
// members the app calls.
package pl.tajchert.nammu;

/**
 * The answer to one {@link Nammu#askForPermission} call.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
