/*
 * Plays the ArdoraPanelE applet end to end, the way a person would. Each test starts it through
 * main(), takes the showing frame, and waits until the first drawings finish. It then types into
 * the applet's text fields or clicks with a Robot, and polls the applet's fields until its loop
 * reacts. Standard output is captured in saida, so pages opened through Navegador.showDocument can
 * be checked as printed lines. Pixel checks capture the real screen, so a visible display is
 * needed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Cada proba arranca o applet por main(), co navegador de stubs/, e xoga como o faría unha persoa.
public class ArdoraPanelETest {

	ArdoraPanelE applet;
	Frame ventana;
	/**
	 * Taken when the object is built, before arranca replaces System.out, so pecha can put the
	 * real stream back.
	 */
	PrintStream saidaOrixinal = System.out;
	ByteArrayOutputStream saida = new ByteArrayOutputStream();

	@Before
	public void arranca() throws Exception {
		// Autoflush is on, so each line the applet prints is in saida at once and the tests can
		// read it while the loop runs.
		System.setOut(new PrintStream(saida, true));
		ArdoraPanelE.main(new String[0]);
		// If several frames are showing, the last one in getFrames order wins. If none is showing,
		// ventana stays null and the next line throws.
		for (Frame f : Frame.getFrames()) if (f.isShowing()) ventana = f;
		applet = (ArdoraPanelE) ventana.getComponent(0);
		// Os primeiros ticks repintan todo e descontan retardo: xógase cando xa acabaron
		agarda("os primeiros debuxos", () -> campo(4).isVisible() && !applet.pinto);
	}

	@After
	public void pecha() {
		applet.stop();
		ventana.dispose();
		System.setOut(saidaOrixinal);
	}

	// Os campos Palabra1..Palabra16 son os primeiros compoñentes do panel
	JTextField campo(int k) {
		// The cast relies on component k of the content pane being a text field.
		return (JTextField) applet.getContentPane().getComponent(k);
	}

	static void agarda(String que, BooleanSupplier condicion) throws InterruptedException {
		// The condition is tested before each 20 ms sleep, so one that is already true returns at
		// once. After 15 s the assertion fails and its message names what was awaited.
		long fin = System.currentTimeMillis() + 15000;
		while (!condicion.getAsBoolean()) {
			assertTrue("agardando: " + que, System.currentTimeMillis() < fin);
			Thread.sleep(20);
		}
	}

	void agardaTicks(int n) throws InterruptedException {
		// The target is fixed before waiting, and the check is >=. For example, frame 40 with n=3
		// waits for 43 and also passes if the count jumps straight to 44.
		int ata = applet.frame + n;
		agarda(n + " ticks", () -> applet.frame >= ata);
	}

	String paxina(String nome) {
		// Gives the line Navegador prints for a page under the code base. Callers append the
		// target, as in " _blank".
		return "showDocument " + applet.getCodeBase() + nome;
	}

	// Se a cor está na pantalla dentro do rectángulo (en coordenadas do applet)
	boolean naPantalla(Color cor, int x, int y, int ancho, int alto) throws Exception {
		Thread.sleep(300);
		Point p = applet.getLocationOnScreen();
		// The rectangle is shifted by the applet's screen position, so x and y are applet
		// coordinates. One pixel with the exact RGB is enough.
		BufferedImage pantalla = new Robot().createScreenCapture(new Rectangle(p.x + x, p.y + y, ancho, alto));
		for (int i = 0; i < ancho; i++)
			for (int j = 0; j < alto; j++)
				if (pantalla.getRGB(i, j) == cor.getRGB()) return true;
		return false;
	}

	void remataBucle() throws InterruptedException {
		// Joins the thread that is running now, for up to 15 s, and then requires that it has
		// ended.
		Thread fio = applet.animator;
		fio.join(15000);
		assertFalse(fio.isAlive());
	}

	@Test
	public void arrancaCoGraficoOsPuntosEOTempo() throws Exception {
		assertEquals(700, ventana.getWidth());
		assertEquals(325, ventana.getHeight());
		agarda("o gráfico", () -> applet.Ima01.getWidth(null) == 400);
		// Only the first five fields are visible, one per word, since indicePuntos is 5.
		for (int k = 0; k < 16; k++) assertEquals(k < 5, campo(k).isVisible());
		assertEquals(140, campo(0).getX());
		assertEquals(30, campo(0).getY());
		assertEquals(410, applet.marxeD);
		int tempo = applet.tempo;
		agarda("a conta atrás", () -> applet.tempo < tempo);
	}

	@Test
	public void leParametrosCfg() {
		assertEquals(5, applet.indicePuntos);
		assertEquals("norte", applet.palabras[0]);
		assertEquals("sur", applet.palabras[4]);
		assertEquals("NON", applet.acertadas[4]);
		assertEquals(265, applet.coorX[3]);
		assertEquals(270, applet.coorY[4]);
		assertEquals(new Color(230, 240, 255), applet.colorFondo);
		assertEquals(new Color(200, 60, 60), applet.colorSeleccion);
		assertEquals(Color.blue, applet.cor1);
		assertEquals(Color.yellow, applet.cor2);
		assertEquals(16, applet.tamaFonteMen);
		assertEquals("Moi ben! Acertaches todas as palabras.", applet.Ecorrecto);
		assertEquals("Resumo da actividade.", applet.Eresumo);
		assertEquals("parabens.html", applet.urlFelicitacion);
		assertEquals("", applet.urlTempo);
		assertEquals(0, applet.destinoFelicitacion);
		assertTrue(applet.controloTempo);
		assertEquals(900, applet.tempoInicial);
		assertEquals(30, applet.bonificacion);
		assertEquals(0, applet.modoTempo);
		assertEquals(1, applet.modoMetodo);
		assertTrue(applet.porResumo);
		assertEquals(1, applet.MayusMin);
		assertEquals(325, ArdoraPanelE.altoPantalla);
	}

	@Test
	public void acertoDesactivaOCampoESumaABonificacionUnhaVez() throws Exception {
		applet.controloTempo = false;
		agardaTicks(2);
		int tempo = applet.tempo;
		// A wrong word and empty text must both leave the answer NON, the field enabled and the
		// time unchanged over three ticks.
		for (String mal : new String[] { "nort", "" }) {
			campo(0).setText(mal);
			agardaTicks(3);
			assertEquals("NON", applet.acertadas[0]);
			assertTrue(campo(0).isEnabled());
			assertEquals(tempo, applet.tempo);
		}
		campo(0).setText("norte");
		agarda("o acerto", () -> applet.acertadas[0] == "SI");
		assertFalse(campo(0).isEnabled());
		agardaTicks(3);
		// The bonus is added only once: three ticks after the hit the time is still tempo+30, not
		// tempo+60.
		assertEquals(tempo + 30, applet.tempo);
	}

	@Test
	public void mayusMinDecideSeContanAsMaiusculas() throws Exception {
		// With 0 the case must match, so "OESTE" is rejected and "oeste" accepted. With 1,
		// "Centro" matches "centro".
		applet.MayusMin = 0;
		campo(1).setText("OESTE");
		agardaTicks(3);
		assertEquals("NON", applet.acertadas[1]);
		campo(1).setText("oeste");
		agarda("o acerto exacto", () -> applet.acertadas[1] == "SI");
		applet.MayusMin = 1;
		campo(2).setText("Centro");
		agarda("o acerto sen maiúsculas", () -> applet.acertadas[2] == "SI");
	}

	@Test
	public void oCampoConFocoEscolleOPuntoQuePestanexa() throws Exception {
		Point p = campo(2).getLocationOnScreen();
		Robot rato = new Robot();
		rato.mouseMove(p.x + 10, p.y + 5);
		rato.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		rato.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		agarda("a escolla", () -> applet.escollido == 2);
		Set<Integer> cores = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			// Samples the off-screen image inside point 2 twenty times over about a second. Seeing
			// both cor1 (blue) and cor2 (yellow) shows that the chosen point blinks.
			cores.add(((BufferedImage) applet.offImage).getRGB(applet.coorX[2] + 3, applet.coorY[2] + 3));
			Thread.sleep(50);
		}
		assertTrue(cores.contains(Color.blue.getRGB()) && cores.contains(Color.yellow.getRGB()));
		applet.modoMetodo = 2;
		// With modoMetodo 2, field 2 moves to x 410, which equals marxeD, and y 40.
		agarda("a columna do método 2", () -> campo(2).getX() == 410 && campo(2).getY() == 40);
	}

	@Test
	public void tempoModo0AmosaAMensaxeEPara() throws Exception {
		applet.urlTempo = "tempo.html";
		applet.destinoTempo = 1;
		// Three seconds makes the time run out quickly. The relative urlTempo is printed under the
		// code base, with target _self for destinoTempo 1.
		applet.tempo = 3;
		agarda("a mensaxe", () -> applet.modoXogo == 3);
		remataBucle();
		assertEquals(9, applet.modoXogo);
		assertTrue(saida.toString().contains(paxina("tempo.html _self")));
		// A mensaxe queda enteira: o seu marco na cor de selección á esquerda do centro
		assertTrue(naPantalla(applet.colorSeleccion, 0, 110, 350, 10));
	}

	@Test
	public void tempoModo1VolveComezarContandoOIntentoSenAbrirPaxinaBaleira() throws Exception {
		// The empty urlTempo from the configuration means no showDocument line may appear. The
		// clock must be back above 880, near tempoInicial 900.
		applet.modoTempo = 1;
		applet.tempo = 3;
		agarda("a mensaxe", () -> applet.modoXogo == 4);
		agarda("o novo xogo co reloxo de novo", () -> applet.modoXogo == 0 && applet.tempo > 880);
		// O punto volve verse na pantalla despois da mensaxe
		int x = applet.coorX[0] + 2, y = applet.coorY[0] + 2;
		assertTrue(naPantalla(Color.blue, x, y, 3, 3) || naPantalla(Color.yellow, x, y, 3, 3));
		// O resumo contará este segundo intento
		assertEquals(1, applet.intentos);
		assertTrue(applet.animator.isAlive());
		assertFalse(saida.toString().contains("showDocument"));
	}

	@Test
	public void tempoModo2AmosaAsSolucionsEDespoisAMensaxe() throws Exception {
		applet.modoTempo = 2;
		// An absolute URL is printed unchanged, and destinoTempo 2 gives the target _parent.
		applet.urlTempo = "http://localhost/tempo.html";
		applet.destinoTempo = 2;
		applet.tempo = 3;
		agarda("as solucións", () -> applet.modoXogo == 5);
		assertEquals(10000, applet.escollido);
		remataBucle();
		assertEquals(9, applet.modoXogo);
		assertTrue(saida.toString().contains("showDocument http://localhost/tempo.html _parent"));
		assertTrue(naPantalla(applet.colorSeleccion, 0, 110, 350, 10));
	}

	@Test
	public void rematarAmosaMensaxePaxinaEResumo() throws Exception {
		// "SUR" in capitals is still a hit because MayusMin is 1 from the configuration.
		String[] respostas = { "norte", "oeste", "centro", "leste", "SUR" };
		for (int k = 0; k < 5; k++) campo(k).setText(respostas[k]);
		agarda("a felicitación", () -> applet.modoXogo == 2);
		remataBucle();
		assertTrue(saida.toString().contains(paxina("parabens.html _blank")));
		// O resumo chega á pantalla: o título vai na cor de selección
		assertTrue(naPantalla(applet.colorSeleccion, 0, 0, 300, 35));
	}

	@Test
	public void mensaxeMaisAnchaCaAVentanaParteseEnLinasEnmarcadas() {
		BufferedImage imaxe = new BufferedImage(700, 325, BufferedImage.TYPE_INT_RGB);
		// The text is repeated five times so it is wider than the 700-pixel image. The loops then
		// find the leftmost red column of the frame and count the red pixels two columns to its
		// right.
		applet.pintaMensaxe(imaxe.getGraphics(), "Moi ben! Acertaches todas as palabras. ".repeat(5), Color.red);
		int esquerda = 700, alto = 0;
		for (int x = 699; x >= 0; x--)
			for (int y = 0; y < 325; y++) if (imaxe.getRGB(x, y) == Color.red.getRGB()) esquerda = x;
		for (int y = 0; y < 325; y++) if (imaxe.getRGB(esquerda + 2, y) == Color.red.getRGB()) alto++;
		// Unha liña daría un marco de tamaFonteMen+20 de alto
		assertTrue(alto > 2 * (applet.tamaFonteMen + 10));
	}

	@Test
	public void stopRemataOBucle() throws Exception {
		// The thread is taken before stop, and the test then allows it 2 s to end.
		Thread fio = applet.animator;
		applet.stop();
		fio.join(2000);
		assertFalse(fio.isAlive());
	}
}
