// Stand-in for the web browser that hosted the applet: it gives the applet its code base and
// the AppletContext that getImage, showDocument and showStatus go through. A page it is asked to
// open is printed on standard output, not opened.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class Navegador implements AppletStub, AppletContext {

	// O cartafol do que se cargaron as clases do applet, rematado en '/'
	public URL getCodeBase() {
		return ArdoraPanelE.class.getProtectionDomain().getCodeSource().getLocation();
	}
	public AppletContext getAppletContext() { return this; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}
	public void showStatus(String status) { System.out.println(status); }
	// resize() chega aquí; a ventá de main() ten tamaño fixo
	public void appletResize(int width, int height) { }

	// O applet non chega a estes
	public boolean isActive() { return false; }
	public URL getDocumentBase() { return null; }
	/**
	 * Every name gives null here, whereas a browser returns the page's value.
	 */
	public String getParameter(String name) { return null; }
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
