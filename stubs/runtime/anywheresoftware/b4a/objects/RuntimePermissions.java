// Stand-in of B4A's RuntimePermissions: the app's private folder on external storage.
package anywheresoftware.b4a.objects;

public class RuntimePermissions {
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = anywheresoftware.b4a.BA.applicationContext.getExternalFilesDir(subFolder);
		if (dir == null)
			dir = new java.io.File(anywheresoftware.b4a.BA.applicationContext.getFilesDir(), subFolder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
