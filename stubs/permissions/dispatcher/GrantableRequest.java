/*
 * Stand-in for the PermissionsDispatcher runtime's GrantableRequest: a request kept while the
 * permission dialog is open and run once the permission is granted.
 */
package permissions.dispatcher;

public interface GrantableRequest {
    void grant();
}
