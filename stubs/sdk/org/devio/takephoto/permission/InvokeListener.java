// Stand-in for TakePhoto's permission hook (org.devio.takephoto.permission.InvokeListener).
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
