/*
 * Runs a word-labelling game as a Swing applet, or inside an AWT frame when started through main.
 * init builds sixteen hidden text fields, and cargaParametros reads colours, texts, timings, point
 * coordinates and answer words from parametros.cfg. start launches the animator thread, whose run
 * loop polls the fields every 100 ms, marks a word as guessed when the field's text matches it,
 * adds the time bonus and requests repaints. Each repaint goes through update, which composes the
 * frame off screen and calls paintFrame, where modoXogo selects normal play, the success ending or
 * one of three time-out endings. Endings may open a configured URL through lanzaURL and draw a
 * summary before stopping the thread.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Extends JApplet so the browser or main supplies the stub and lifecycle calls, and implements
 * Runnable so run serves as the animator thread's body.
 */
public class ArdoraPanelE 
		extends JApplet
		implements Runnable  {


	/**
	 * Answer fields: PalabraN pairs with index N-1 of palabras, acertadas, coorX and coorY, and
	 * giving it focus makes that index the highlighted point. All sixteen exist whatever the word
	 * count, and paintFrame shows only the first indicePuntos of them.
	 */
	private JTextField Palabra1;

	private JTextField Palabra2;

	private JTextField Palabra3;

	private JTextField Palabra4;

	private JTextField Palabra5;

	private JTextField Palabra6;

	private JTextField Palabra7;

	private JTextField Palabra8;

	private JTextField Palabra9;

	private JTextField Palabra10;

	private JTextField Palabra11;

	private JTextField Palabra12;

	private JTextField Palabra13;

	private JTextField Palabra14;

	private JTextField Palabra15;

	private JTextField Palabra16;

// Parámetros
	
		int delay;
		int frame=0;
		/**
		 * Point positions in pixels from PanelPuntos; each dot is a 7 px circle drawn from this
		 * corner, and in method 1 its field sits 20 px above it.
		 */
		int[] coorX;
		int[] coorY;
		String[] palabras;
		/**
		 * Holds the literal "NON" or "SI" per index, and every check compares against those same
		 * literals with ==, so only these two literals should be stored here.
		 */
		String[] acertadas;
		int puntoActivo=0;
		int indiceCor=0;
		/**
		 * Remaining clock, counted in painted play frames; it falls by one per frame and rises by
		 * bonificacion per correct word. pintaTempo also uses it as the arc extent in degrees, so
		 * the default 325 starts as a nearly full circle.
		 */
		int tempo=325;
		int intentos=0;
		int acertos=0;
		int puntos=0;
		int modoTempo;
		int modoIntentos;
		int modoPuntos;
		int modoMetodo;
		int limiteIntentos=0;
		boolean controloTempo=true;
		/**
		 * Count of entries in the last list parsed from PanelPuntos, which is the word list, so it
		 * ends up as the number of words; every per-point loop stops at it.
		 */
		int indicePuntos=0;
		Image offImage;
		Image Ima01;
		Graphics offGraphics;
		Thread animator; // Fío do bucle de xogo
		int proba=0;
		int profundidade=0;
		/**
		 * Index of the highlighted point, taken from the focused field; the endings set it to
		 * 10000, which matches no index, so the highlight disappears.
		 */
		int escollido;
		/**
		 * resalte switches between cor1 and cor2 on every play frame to make the chosen point
		 * blink.
		 */
		Color resalte, cor1, cor2;
		JPanel Base;
      	protected static final Cursor CURSOR_HAND    = new Cursor(Cursor.HAND_CURSOR);
   	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
		static int anchoPantalla=700;
		static int altoPantalla=350;
		int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;
		Color colorFondo, colorSeleccion, colorBoton, colorFonte;
		int tamaFonteAct, tamaFonteMen;
		String EtempoKO, EintentosMen, Merro1, urlFelicitacion, urlTempo, urlErro, urlIntentos;
		/**
		 * Target window for each ending's URL: 0 opens _blank, 1 _self and 2 _parent (see
		 * lanzaURL).
		 */
		int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
		String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe, Eaceptar, Ecorrecto;
		/**
		 * tempoInicial keeps the configured clock so the restart ending can reset tempo;
		 * bonificacion is added to tempo for each correct word.
		 */
		int rematarIntentos, tempoInicial, bonificacion;
		boolean porResumo=false;
		int ModoSolucion;
		int maxIntentos;
		/**
		 * Value 9 marks a finished time-out; paintFrame has no branch for it, so nothing more is
		 * drawn in that state.
		 */
		int modoXogo=0; // 0 xogando; 2 se acertou; 3, 4 e 5 se rematou o tempo
		/**
		 * Milliseconds at construction; the success summary overwrites it with the time elapsed
		 * since then.
		 */
		double tempoInicio = System.currentTimeMillis();
		/**
		 * Frame countdown shared by run, which uses it for the first few full repaints, and by the
		 * endings in paintFrame, which use it for how long a message stays.
		 */
		int retardo=3;
		/**
		 * Number of frames an ending message stays; mode 5 doubles it so the solution can be shown
		 * first.
		 */
		int espera=30;
		/**
		 * Left x of the timer box, recomputed on every play frame from the picture width.
		 */
		int marxeD=630;
		/**
		 * true while run still requests full repaints; once retardo reaches 0, method 1 repaints
		 * only the area right of the picture.
		 */
		boolean pinto=true;
		/**
		 * 0 compares answers exactly and 1 ignores case.
		 */
		int MayusMin=0;


	/**
	 * Stand-alone entry point: hosts the applet in an AWT frame with Navegador as its stub, then
	 * calls init and start by hand as a browser would. Closing the window exits the JVM. The frame
	 * is 325 px high while the default panel height is 350.
	 */
	public static void main(String[] args) {
		// Sen isto Swing pinta co paint() e nunca chama ao update() onde se debuxa todo
		System.setProperty("swing.handleTopLevelPaint", "false");
		Frame frame = new Frame("Ardora");        
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {  System.exit(0);  }
        });
        ArdoraPanelE applet = new ArdoraPanelE();
        applet.setStub(new Navegador());
        frame.add("Center", applet);
        frame.setSize(new Dimension(700, 325));
        frame.show();
        // init must come before start, because start uses Palabra1 and the thread reads the arrays
        // and fields that init creates.
        applet.init();
        applet.start();
    }
	/**
	 * Order matters here: the arrays must exist before cargaParametros fills them, and
	 * cargaParametros may change anchoPantalla and altoPantalla, which resize and createImage read
	 * afterwards.
	 */
	public void init() {
	    System.gc(); // releases memory
	
		Palabra1 = new JTextField();
		Palabra2 = new JTextField();
		Palabra3 = new JTextField();
		Palabra4 = new JTextField();
		Palabra5 = new JTextField();
		Palabra6 = new JTextField();
		Palabra7 = new JTextField();
		Palabra8 = new JTextField();
		Palabra9 = new JTextField();
		Palabra10 = new JTextField();
		Palabra11 = new JTextField();
		Palabra12 = new JTextField();
		Palabra13 = new JTextField();
		Palabra14 = new JTextField();
		Palabra15 = new JTextField();
		Palabra16 = new JTextField();



		// Engadimos os campos de texto editables de forma visible
		this.getContentPane().add(Palabra1);
		this.getContentPane().add(Palabra2);
		this.getContentPane().add(Palabra3);
		this.getContentPane().add(Palabra4);
		this.getContentPane().add(Palabra5);
		this.getContentPane().add(Palabra6);
		this.getContentPane().add(Palabra7);
		this.getContentPane().add(Palabra8);
		this.getContentPane().add(Palabra9);
		this.getContentPane().add(Palabra10);
		this.getContentPane().add(Palabra11);
		this.getContentPane().add(Palabra12);
		this.getContentPane().add(Palabra13);
		this.getContentPane().add(Palabra14);
		this.getContentPane().add(Palabra15);
		this.getContentPane().add(Palabra16);
		// Ocultámolos de inicio
		Palabra1.show(false);
		Palabra2.show(false);
		Palabra3.show(false);
		Palabra4.show(false);
		Palabra5.show(false);
		Palabra6.show(false);
		Palabra7.show(false);
		Palabra8.show(false);
		Palabra9.show(false);
		Palabra10.show(false);
		Palabra11.show(false);
		Palabra12.show(false);
		Palabra13.show(false);
		Palabra14.show(false);
		Palabra15.show(false);
		Palabra16.show(false);


	
		// Asignamos espazo para as coordenadas dos puntos
		coorX=new int[16];
		coorY=new int[16];
		palabras=new String[16];
		acertadas=new String[16];

		// Parémetros do panel
		cargaParametros();

		// Iniciamos o programa tal e como o teñamos en parametros.cfg
		resize(anchoPantalla, altoPantalla);
		// Off-screen buffer that update draws every frame into; paint shows a fallback text while
		// it is null.
		offImage = createImage(anchoPantalla, altoPantalla);

		Base = new JPanel();
		// The null layout makes every setBounds call place its component in absolute pixels.
		this.getContentPane().setLayout(null);
		setBackground(new java.awt.Color(255,255,255));
		setForeground(new java.awt.Color(0,0,0));
		Base.setLayout(null);
		Base.setBackground(colorFondo);
		Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		Base.setForeground(colorFonte);
		Base.setFont(new Font("Arial",0,10));
		Base.setOpaque(true);		
		// Base is added after the sixteen fields, so it sits beneath them in Swing's z-order and
		// paints the background behind them.
		this.getContentPane().add(Base);
		Base.setBounds(0,0,anchoPantalla,altoPantalla);

		// Pomos a imaxen no seu sitio sen facer move-la
		Base.getGraphics().drawImage(Ima01,0,0,this);

		// Fixamos un retardo para axustar a velocidade de xogo
		delay = 100;


	} // final do <init> --> inicia colores, fontes, puntos, palabras, captura parámetros...




  /**
   * Reads parametros.cfg line by line from the class's own resource location. Each key is matched
   * by prefix, including a trailing space, and its value starts at column 26. Most values take the
   * characters from column 26 up to, but not including, the last one, so the final character of
   * such a line is dropped. Keys that are absent leave fields at their defaults, which is 0 for
   * colour components.
   */
  public void cargaParametros() {

		int i=0, j=0;
		try {
			// getResourceAsStream returns null when the file is missing; building the reader then
			// throws NullPointerException, which the IOException handler does not catch.
			InputStream is = ArdoraPanelE.class.getResourceAsStream("parametros.cfg");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String aux;

				// Carga de parametros dende parametros.cfg

				while ((aux = br.readLine()) != null) {
				aux.trim();
				
				// The character at column 26 picks a colour: digits 0 to 8 map to fixed AWT
				// colours and '-' gives blue here. Any other character leaves cor1 unchanged.
				if (aux.startsWith("ComboCor1 ")){	
					if(aux.charAt(26)=='-'){
						cor1=Color.blue;
					}

					if(aux.charAt(26)=='0'){
						cor1=Color.white;
					}

					if(aux.charAt(26)=='1'){
						cor1=Color.blue;
					}
					if(aux.charAt(26)=='2'){
						cor1=Color.yellow;
					}
					if(aux.charAt(26)=='3'){
						cor1=Color.black;
					}
					if(aux.charAt(26)=='4'){
						cor1=Color.pink;
					}
					if(aux.charAt(26)=='5'){
						cor1=Color.orange;
					}
					if(aux.charAt(26)=='6'){
						cor1=Color.cyan;
					}
					if(aux.charAt(26)=='7'){
						cor1=Color.gray;
					}
					if(aux.charAt(26)=='8'){
						cor1=Color.green;
					}

				}

				// Same mapping as ComboCor1 except that '-' gives yellow, so the two blink colours
				// differ by default.
				if (aux.startsWith("ComboCor2 ")){	
					if(aux.charAt(26)=='-'){
						cor2=Color.yellow;
					}

					if(aux.charAt(26)=='0'){
						cor2=Color.white;
					}

					if(aux.charAt(26)=='1'){
						cor2=Color.blue;
					}
					if(aux.charAt(26)=='2'){
						cor2=Color.yellow;
					}
					if(aux.charAt(26)=='3'){
						cor2=Color.black;
					}
					if(aux.charAt(26)=='4'){
						cor2=Color.pink;
					}
					if(aux.charAt(26)=='5'){
						cor2=Color.orange;
					}
					if(aux.charAt(26)=='6'){
						cor2=Color.cyan;
					}
					if(aux.charAt(26)=='7'){
						cor2=Color.gray;
					}
					if(aux.charAt(26)=='8'){
						cor2=Color.green;
					}
				}


				// Posición de puntos: listas separadas por '#' e pechadas con '}'
				if (aux.startsWith("PanelPuntos ")){
					// PanelPuntos holds three lists from column 27: X coordinates, Y coordinates
					// and words. Each entry must end with '#' and each list must close
					// with '}'. A list without these runs past the line end and throws
					// StringIndexOutOfBoundsException, which the IOException handler does not
					// catch.
					i=27;
					j='}';
					int k='#';
					String coordenada="";
					while(aux.charAt(i)!=j){
						while(aux.charAt(i)!=k){
							coordenada=coordenada+aux.charAt(i);
							i++;	
						}
						// An empty entry, such as two '#' in a row, leaves coordenada as the
						// literal "", so it is skipped and takes no index.
						if(coordenada!=""){
							// Integer.valueOf throws NumberFormatException on text that isn't a
							// number, and the IOException handler does not catch it either.
							coorX[indicePuntos]=Integer.valueOf(coordenada).intValue();
							indicePuntos++;
							coordenada="";	
						}
						i++;
					}
					// Steps past the closing '}' and one more character to reach the first Y
					// entry.
					i=i+2;
					indicePuntos=0;
					coordenada="";
					while(aux.charAt(i)!=j){
						while(aux.charAt(i)!=k){
							coordenada=coordenada+aux.charAt(i);
							i++;	
						}
						if(coordenada!=""){
							coorY[indicePuntos]=Integer.valueOf(coordenada).intValue();
							indicePuntos++;
							coordenada="";	
						}
						i++;
					}
					// Steps past the Y list's closing '}' and seven more characters to reach the
					// first word.
					i=i+8;
					indicePuntos=0;
					coordenada="";
					while(aux.charAt(i)!=j){
						while(aux.charAt(i)!=k){
							coordenada=coordenada+aux.charAt(i);
							i++;	
						}
						if(coordenada!=""){
							palabras[indicePuntos]=coordenada;
							// Every parsed word starts unguessed.
							acertadas[indicePuntos]="NON";
							indicePuntos++;
							coordenada="";	
						}
						i++;
					}


				}

				// Escóllese un punto ao chou
				escollido=(int)(Math.random()*indicePuntos);



				if (aux.startsWith("FondoR ")){
					// Example: if the text from column 26 is "128" followed by one last character,
					// the result is 128; the Color constructor later requires 0..255.
					fondoR=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("FondoG ")){
					fondoG=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("FondoB ")){
					fondoB=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("SeleccionR ")){
					seleccionR=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("SeleccionG ")){
					seleccionG=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("SeleccionB ")){
					seleccionB=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("BotonR ")){
					botonR=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("BotonG ")){
					botonG=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("BotonB ")){
					botonB=Integer.parseInt(aux.substring(26,aux.length()-1));
				}	
				if (aux.startsWith("FonteR ")){
					fonteR=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("FonteG ")){
					fonteG=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("FonteB ")){
					fonteB=Integer.parseInt(aux.substring(26,aux.length()-1));
				}

				if (aux.startsWith("tamaAct ")){
					// Only the single digit at column 26 counts: a '3' gives 10 + 2*3 = 16 points.
					tamaFonteAct=10+(2*Integer.parseInt(aux.substring(26,27)));
				}
				if (aux.startsWith("tamaMensaxe ")){
					tamaFonteMen=10+(2*Integer.parseInt(aux.substring(26,27)));
				}

				if (aux.startsWith("MensaxeFelicitacion ")){
					Ecorrecto=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("MensaxeTempo ")){
					EtempoKO=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("MensaxeIntentos ")){
					EintentosMen=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("MErro_1 ")){
					Merro1=aux.substring(26,aux.length()-1);
				}


				if (aux.startsWith("URLFelicitacion ")){
					urlFelicitacion=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("URLTempo ")){
					urlTempo=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("URLErro ")){
					urlErro=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("URLIntentos ")){
					urlIntentos=aux.substring(26,aux.length()-1);
				}

				if (aux.startsWith("ComboFelicitacion ")){
					// Reset to 0 first, so any character other than '1' or '2' means a new window.
					destinoFelicitacion=0;
					if(aux.charAt(26)=='1'){
						destinoFelicitacion=1;
					}
					if(aux.charAt(26)=='2'){
						destinoFelicitacion=2;	
					}
				}
				if (aux.startsWith("ComboTempo ")){
					destinoTempo=0;
					if(aux.charAt(26)=='1'){
						destinoTempo=1;
					}
					if(aux.charAt(26)=='2'){
						destinoTempo=2;	
					}
				}
				if (aux.startsWith("ComboErro ")){
					destinoErro=0;
					if(aux.charAt(26)=='1'){
						destinoErro=1;
					}
					if(aux.charAt(26)=='2'){
						destinoErro=2;	
					}
				}
				if (aux.startsWith("ComboIntentos ")){
					destinoIntentos=0;
					if(aux.charAt(26)=='1'){
						destinoIntentos=1;
					}
					if(aux.charAt(26)=='2'){
						destinoIntentos=2;	
					}
				}

				if (aux.startsWith("Epalabras ")){
					Epalabras=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("Edefinicions ")){
					Edefinicions=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("Etempo ")){
					Etempo=aux.substring(26,aux.length()-1);
				}
				if (aux.startsWith("PanelTempo ")){
					// Characters other than '1' and '0' keep the previous value, here the default
					// true.
					if(aux.charAt(26)=='1'){
						controloTempo=true;
					}
					if(aux.charAt(26)=='0'){
						controloTempo=false;
					}
				}
				if (aux.startsWith("Resumo ")){
					// Unlike the other texts, this one keeps the line's last character.
					Eresumo=aux.substring(26,aux.length());
				}
				if (aux.startsWith("PanelIntentosRematar ")){
					if(aux.charAt(26)=='1'){
						rematarIntentos=1;
					}
					if(aux.charAt(26)=='0'){
						rematarIntentos=0;
					}
				}
				if (aux.startsWith("TempoInicial ")){
					// Sets both the running clock and the value the restart ending resets it to.
					tempo=Integer.parseInt(aux.substring(26,aux.length()-1));
					tempoInicial=tempo;
				}
				if (aux.startsWith("TempoBonificacion ")){
					bonificacion=Integer.parseInt(aux.substring(26,aux.length()-1));
				}

				if (aux.startsWith("PanelIntentos ")){ // contador de intento de acerto
					if(aux.charAt(26)=='1'){
						modoIntentos=1;
					}
					if(aux.charAt(26)=='0'){
						modoIntentos=0;
					}
				}
				if (aux.startsWith("PanelResumo ")){ // Visualizar resumo ao final
					if(aux.charAt(26)=='1'){
						porResumo=true;
					}
					if(aux.charAt(26)=='0'){
						porResumo=false;
					}
				}

				if (aux.startsWith("Eintentos ")){
					Eintentos=aux.substring(26,aux.length()-1);
				}


				if (aux.startsWith("PanelOpcionTempo ")){
					if(aux.charAt(26)=='0'){
						modoTempo=0;	
					}
					if(aux.charAt(26)=='1'){
						modoTempo=1;	
					}
					if(aux.charAt(26)=='2'){
						modoTempo=2;	
					}			
				}
				if (aux.startsWith("PanelMetodo ")){
					if(aux.charAt(26)=='1'){
						modoMetodo=1;
					}
					if(aux.charAt(26)=='2'){
						modoMetodo=2;
					}						
				}
				if (aux.startsWith("maxIntentos ")){
					maxIntentos=Integer.parseInt(aux.substring(26,aux.length()-1));			
				}
				// These fields are static, so the change applies to every instance; init reads
				// them right after this method returns.
				if (aux.startsWith("PantaX ")){
					anchoPantalla=Integer.parseInt(aux.substring(26,aux.length()-1));
				}
				if (aux.startsWith("PantaY ")){
					altoPantalla=Integer.parseInt(aux.substring(26,aux.length()-1));
				}

				if (aux.startsWith("MayusMin ")){
					if(aux.charAt(26)=='1'){
						MayusMin=1;
					}
					if(aux.charAt(26)=='0'){
						MayusMin=0;
					}
				}


			} // Final da lectura do fichero
			br.close();
		} 
		catch (IOException e) { 
			// Read errors are only printed; the method then carries on with whatever values were
			// already read.
			System.out.print(e+"Erro en carga de parámetros"); 
		}

			// Implementanse os valores de fun, resalte (selección), cor (tema)
			delay = 100; // Ajustanse ciclos para captura de eventos
			// getImage loads asynchronously, so until the image arrives its getWidth returns -1,
			// which shifts every layout computed from it.
			Ima01 = getImage(getCodeBase(), "grafico.jpg");
			// new Color throws IllegalArgumentException if any component is outside 0..255.
			colorFondo=new Color(fondoR, fondoG, fondoB);
			colorSeleccion=new Color(seleccionR, seleccionG, seleccionB);
			colorBoton=new Color(botonR, botonG, botonB);
			colorFonte=new Color(fonteR, fonteG, fonteB);

	} // final de cargaParametros()

	/**
	 * Clearing animator makes run's loop condition false, so the thread leaves at its next check
	 * instead of being interrupted.
	 */
	public void stop() {
				animator  = null;
				System.gc();
	}

	/**
	 * Creates a fresh animator on each call; an older thread still looping sees that it is no
	 * longer animator and exits.
	 */
	public void start() {
				animator = new Thread(this,"Ardora");
				animator.start();		
				// Asks the focus system to move focus to the component after Palabra1.
				Palabra1.transferFocus();
	}

	/**
	 * One pass every delay milliseconds: read which field has focus into escollido, check each
	 * active field against its word, then request a repaint.
	 */
	public void run(){

				// tm is an absolute schedule: each pass adds delay and sleeps until that time, so
				// a slow pass shortens the next sleep instead of shifting every later tick; when
				// the loop falls behind, it sleeps 0.
				long tm = System.currentTimeMillis();
				while (Thread.currentThread() == animator) {
					// At most one field holds focus; when none does, escollido keeps its last
					// value, including the random start or the 10000 set by an ending.
					if(Palabra1.hasFocus()){
						escollido=0;
					}
					if(Palabra2.hasFocus()){
						escollido=1;
					}
					if(Palabra3.hasFocus()){
						escollido=2;
					}
					if(Palabra4.hasFocus()){
						escollido=3;
					}
					if(Palabra5.hasFocus()){
						escollido=4;
					}
					if(Palabra6.hasFocus()){
						escollido=5;
					}
					if(Palabra7.hasFocus()){
						escollido=6;
					}
					if(Palabra8.hasFocus()){
						escollido=7;
					}
					if(Palabra9.hasFocus()){
						escollido=8;
					}
					if(Palabra10.hasFocus()){
						escollido=9;
					}
					if(Palabra11.hasFocus()){
						escollido=10;
					}
					if(Palabra12.hasFocus()){
						escollido=11;
					}
					if(Palabra13.hasFocus()){
						escollido=12;
					}
					if(Palabra14.hasFocus()){
						escollido=13;
					}
					if(Palabra15.hasFocus()){
						escollido=14;
					}
					if(Palabra16.hasFocus()){
						escollido=15;
					}

					// The two branches differ only in how they compare. A match turns "NON" into
					// "SI", adds bonificacion to tempo once and disables the field, so the word
					// can't score again or be edited. Example: with tempo 200 and bonificacion 50,
					// a correct entry makes tempo 250.
					if(MayusMin==0){
						// Only fields 1..indicePuntos are compared; fields beyond the word count
						// are never checked.
						for(int k=0;k<indicePuntos;k++){
							if(k==0){
								// & evaluates both sides; the == test on the stored literal is
								// what stops a second bonus for the same word.
								if((Palabra1.getText().compareTo(palabras[0])==0) & (acertadas[0]=="NON")){
									acertadas[0]="SI";
									tempo=tempo+bonificacion;
									Palabra1.enable(false);
								}
							}
							if(k==1){
								if((Palabra2.getText().compareTo(palabras[1])==0) & (acertadas[1]=="NON")){
									acertadas[1]="SI";
									tempo=tempo+bonificacion;
									Palabra2.enable(false);
								}
							}
							if(k==2){
								if((Palabra3.getText().compareTo(palabras[2])==0) & (acertadas[2]=="NON")){
									acertadas[2]="SI";
									tempo=tempo+bonificacion;
									Palabra3.enable(false);
								}
							}
							if(k==3){
								if((Palabra4.getText().compareTo(palabras[3])==0) & (acertadas[3]=="NON")){
									acertadas[3]="SI";
									tempo=tempo+bonificacion;
									Palabra4.enable(false);
								}
							}
							if(k==4){
								if((Palabra5.getText().compareTo(palabras[4])==0) & (acertadas[4]=="NON")){
									acertadas[4]="SI";
									tempo=tempo+bonificacion;
									Palabra5.enable(false);
								}
							}
							if(k==5){
								if((Palabra6.getText().compareTo(palabras[5])==0) & (acertadas[5]=="NON")){
									acertadas[5]="SI";
									tempo=tempo+bonificacion;
									Palabra6.enable(false);
								}
							}
							if(k==6){
								if((Palabra7.getText().compareTo(palabras[6])==0) & (acertadas[6]=="NON")){
									acertadas[6]="SI";
									tempo=tempo+bonificacion;
									Palabra7.enable(false);
								}
							}
							if(k==7){
								if((Palabra8.getText().compareTo(palabras[7])==0) & (acertadas[7]=="NON")){
									acertadas[7]="SI";
									tempo=tempo+bonificacion;
									Palabra8.enable(false);
								}
							}
							if(k==8){
								if((Palabra9.getText().compareTo(palabras[8])==0) & (acertadas[8]=="NON")){
									acertadas[8]="SI";
									tempo=tempo+bonificacion;
									Palabra9.enable(false);
								}
							}
							if(k==9){
								if((Palabra10.getText().compareTo(palabras[9])==0) & (acertadas[9]=="NON")){
									acertadas[9]="SI";
									tempo=tempo+bonificacion;
									Palabra10.enable(false);
								}
							}
							if(k==10){
								if((Palabra11.getText().compareTo(palabras[10])==0) & (acertadas[10]=="NON")){
									acertadas[10]="SI";
									tempo=tempo+bonificacion;
									Palabra11.enable(false);
								}
							}
							if(k==11){
								if((Palabra12.getText().compareTo(palabras[11])==0) & (acertadas[11]=="NON")){
									acertadas[11]="SI";
									tempo=tempo+bonificacion;
									Palabra12.enable(false);
								}
							}	
							if(k==12){
								if((Palabra13.getText().compareTo(palabras[12])==0) & (acertadas[12]=="NON")){
									acertadas[12]="SI";
									tempo=tempo+bonificacion;
									Palabra13.enable(false);
								}
							}
							if(k==13){
								if((Palabra14.getText().compareTo(palabras[13])==0) & (acertadas[13]=="NON")){
									acertadas[13]="SI";
									tempo=tempo+bonificacion;
									Palabra14.enable(false);
								}
							}
							if(k==14){
								if((Palabra15.getText().compareTo(palabras[14])==0) & (acertadas[14]=="NON")){
									acertadas[14]="SI";
									tempo=tempo+bonificacion;
									Palabra15.enable(false);
								}
							}
							if(k==15){
								if((Palabra16.getText().compareTo(palabras[15])==0) & (acertadas[15]=="NON")){
									acertadas[15]="SI";
									tempo=tempo+bonificacion;
									Palabra16.enable(false);
								}
							}
						}
					}
					else{
						for(int k=0;k<indicePuntos;k++){
							if(k==0){
								// equalsIgnoreCase lets, for example, "Rio" match the word "RIO".
								if((Palabra1.getText().equalsIgnoreCase(palabras[0])) & (acertadas[0]=="NON")){
									acertadas[0]="SI";
									tempo=tempo+bonificacion;
									Palabra1.enable(false);
								}
							}
							if(k==1){
								if((Palabra2.getText().equalsIgnoreCase(palabras[1])) & (acertadas[1]=="NON")){
									acertadas[1]="SI";
									tempo=tempo+bonificacion;
									Palabra2.enable(false);
								}
							}
							if(k==2){
								if((Palabra3.getText().equalsIgnoreCase(palabras[2])) & (acertadas[2]=="NON")){
									acertadas[2]="SI";
									tempo=tempo+bonificacion;
									Palabra3.enable(false);
								}
							}
							if(k==3){
								if((Palabra4.getText().equalsIgnoreCase(palabras[3])) & (acertadas[3]=="NON")){
									acertadas[3]="SI";
									tempo=tempo+bonificacion;
									Palabra4.enable(false);
								}
							}
							if(k==4){
								if((Palabra5.getText().equalsIgnoreCase(palabras[4])) & (acertadas[4]=="NON")){
									acertadas[4]="SI";
									tempo=tempo+bonificacion;
									Palabra5.enable(false);
								}
							}
							if(k==5){
								if((Palabra6.getText().equalsIgnoreCase(palabras[5])) & (acertadas[5]=="NON")){
									acertadas[5]="SI";
									tempo=tempo+bonificacion;
									Palabra6.enable(false);
								}
							}
							if(k==6){
								if((Palabra7.getText().equalsIgnoreCase(palabras[6])) & (acertadas[6]=="NON")){
									acertadas[6]="SI";
									tempo=tempo+bonificacion;
									Palabra7.enable(false);
								}
							}
							if(k==7){
								if((Palabra8.getText().equalsIgnoreCase(palabras[7])) & (acertadas[7]=="NON")){
									acertadas[7]="SI";
									tempo=tempo+bonificacion;
									Palabra8.enable(false);
								}
							}
							if(k==8){
								if((Palabra9.getText().equalsIgnoreCase(palabras[8])) & (acertadas[8]=="NON")){
									acertadas[8]="SI";
									tempo=tempo+bonificacion;
									Palabra9.enable(false);
								}
							}
							if(k==9){
								if((Palabra10.getText().equalsIgnoreCase(palabras[9])) & (acertadas[9]=="NON")){
									acertadas[9]="SI";
									tempo=tempo+bonificacion;
									Palabra10.enable(false);
								}
							}
							if(k==10){
								if((Palabra11.getText().equalsIgnoreCase(palabras[10])) & (acertadas[10]=="NON")){
									acertadas[10]="SI";
									tempo=tempo+bonificacion;
									Palabra11.enable(false);
								}
							}
							if(k==11){
								if((Palabra12.getText().equalsIgnoreCase(palabras[11])) & (acertadas[11]=="NON")){
									acertadas[11]="SI";
									tempo=tempo+bonificacion;
									Palabra12.enable(false);
								}
							}	
							if(k==12){
								if((Palabra13.getText().equalsIgnoreCase(palabras[12])) & (acertadas[12]=="NON")){
									acertadas[12]="SI";
									tempo=tempo+bonificacion;
									Palabra13.enable(false);
								}
							}
							if(k==13){
								if((Palabra14.getText().equalsIgnoreCase(palabras[13])) & (acertadas[13]=="NON")){
									acertadas[13]="SI";
									tempo=tempo+bonificacion;
									Palabra14.enable(false);
								}
							}
							if(k==14){
								if((Palabra15.getText().equalsIgnoreCase(palabras[14])) & (acertadas[14]=="NON")){
									acertadas[14]="SI";
									tempo=tempo+bonificacion;
									Palabra15.enable(false);
								}
							}
							if(k==15){
								if((Palabra16.getText().equalsIgnoreCase(palabras[15])) & (acertadas[15]=="NON")){
									acertadas[15]="SI";
									tempo=tempo+bonificacion;
									Palabra16.enable(false);
								}
							}
						}
					}



					// Method 2 repaints the whole applet on every tick. Otherwise the first
					// retardo ticks, 3 by default, repaint everything, and later ticks repaint
					// only the strip right of the picture, where the timer is drawn.
					if(modoMetodo==2)	repaint(); // O indicado e repintar todo
					else{
						if(pinto){
							repaint();
							retardo--;
							if(retardo==0){
								pinto=false;
							}
						}else{
							// The region starts at the picture's right edge and covers the
							// remaining width and the full height.
							repaint(Ima01.getWidth(this),0,anchoPantalla-Ima01.getWidth(this),altoPantalla);
						}
					}
					try {
						 tm += delay;
						 Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
					} catch (InterruptedException e) { break; }

					 frame++;

				} // Final do bucle de debuxo
	} // final de run()





	/**
	 * Composes each frame off screen to avoid flicker: it clears with the background colour,
	 * paints the child components, draws paintFrame on top and copies the whole buffer to g. A new
	 * Graphics is taken from offImage on each call and disposed at the end, so offGraphics is only
	 * usable during this call, and pintaTempo and pintaMensaxe rely on that.
	 */
	public void update(Graphics g) {

		offGraphics=offImage.getGraphics();

		// Pintamos o fondo en base ao selector de cor
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0,0,anchoPantalla, altoPantalla);


		// Compoñemos unha imaxe intermedia antes de chamar a paintFrame para compoñer o resto
		paintComponents(offGraphics);

		// Chamada á función que pinta segundo o estado do xogo
		paintFrame(offGraphics);

	  // Pasamos a imaxen á capa do navegador pra non parpadear
		g.drawImage(offImage,0,0,null);	
		offGraphics.dispose();

	}

/**
 * Only copies the last composed buffer and composes no new frame, so content changes appear only
 * through update.
 */
public void paint(Graphics g) 
    	{
    		if(offImage!=null) g.drawImage(offImage,0,0,null);
			else g.drawString("imaxen perdida",30,30);	
     	}




  /**
   * Draws the frame for the current modoXogo and advances its state. It runs once per update, so
   * the clock and the ending countdowns advance per painted frame rather than per run tick. Called
   * from update, g is offGraphics, so drawing to either reaches the same buffer.
   */
  public void paintFrame(Graphics g){

		if(modoXogo==0){
			profundidade=1;
			// Pomos a imaxen no seu sitio
			g.drawImage(Ima01,0,0,Ima01.getWidth(this), Ima01.getHeight(this),this);

			if(modoMetodo==2){
				// Method 2 stacks the fields in a column 10 px right of the picture, 20 px apart
				// and 18 px high, so row n starts at y n*20. The timer goes 10 px right of the 125
				// px column. Example: a 400 px picture gives fields at x 410 and marxeD 545.
				marxeD=Ima01.getWidth(this)+10+125+10;
				Palabra1.setBounds(Ima01.getWidth(this)+10, 0, 125, 18);
				Palabra2.setBounds(Ima01.getWidth(this)+10, 0+20, 125, 18);
				Palabra3.setBounds(Ima01.getWidth(this)+10, 0+40, 125, 18);
				Palabra4.setBounds(Ima01.getWidth(this)+10, 0+60, 125, 18);
				Palabra5.setBounds(Ima01.getWidth(this)+10, 0+80, 125, 18);
				Palabra6.setBounds(Ima01.getWidth(this)+10, 0+100, 125, 18);
				Palabra7.setBounds(Ima01.getWidth(this)+10, 0+120, 125, 18);
				Palabra8.setBounds(Ima01.getWidth(this)+10, 0+140, 125, 18);
				Palabra9.setBounds(Ima01.getWidth(this)+10, 0+160, 125, 18);
				Palabra10.setBounds(Ima01.getWidth(this)+10, 0+180, 125, 18);
				Palabra11.setBounds(Ima01.getWidth(this)+10, 0+200, 125, 18);
				Palabra12.setBounds(Ima01.getWidth(this)+10, 0+220, 125, 18);
				Palabra13.setBounds(Ima01.getWidth(this)+10, 0+240, 125, 18);
				Palabra14.setBounds(Ima01.getWidth(this)+10, 0+260, 125, 18);
				Palabra15.setBounds(Ima01.getWidth(this)+10, 0+280, 125, 18);
				Palabra16.setBounds(Ima01.getWidth(this)+10, 0+300, 125, 18);
			}
			else{
				// Otherwise each field sits at its own point, raised 20 px above the dot, and the
				// timer starts 10 px right of the picture.
				marxeD=Ima01.getWidth(this)+10;				
				Palabra1.setBounds(coorX[0], coorY[0]-20, 125, 18);
				Palabra2.setBounds(coorX[1], coorY[1]-20, 125, 18);
				Palabra3.setBounds(coorX[2], coorY[2]-20, 125, 18);
				Palabra4.setBounds(coorX[3], coorY[3]-20, 125, 18);
				Palabra5.setBounds(coorX[4], coorY[4]-20, 125, 18);
				Palabra6.setBounds(coorX[5], coorY[5]-20, 125, 18);
				Palabra7.setBounds(coorX[6], coorY[6]-20, 125, 18);
				Palabra8.setBounds(coorX[7], coorY[7]-20, 125, 18);
				Palabra9.setBounds(coorX[8], coorY[8]-20, 125, 18);
				Palabra10.setBounds(coorX[9], coorY[9]-20, 125, 18);
				Palabra11.setBounds(coorX[10], coorY[10]-20, 125, 18);
				Palabra12.setBounds(coorX[11], coorY[11]-20, 125, 18);
				Palabra13.setBounds(coorX[12], coorY[12]-20, 125, 18);
				Palabra14.setBounds(coorX[13], coorY[13]-20, 125, 18);
				Palabra15.setBounds(coorX[14], coorY[14]-20, 125, 18);
				Palabra16.setBounds(coorX[15], coorY[15]-20, 125, 18);
// É conveniente facer o repaint destes
Palabra1.repaint();
Palabra2.repaint();
Palabra3.repaint();
Palabra4.repaint();
Palabra5.repaint();
Palabra6.repaint();
Palabra7.repaint();
Palabra8.repaint();
Palabra9.repaint();
Palabra10.repaint();
Palabra11.repaint();
Palabra12.repaint();
Palabra13.repaint();
Palabra14.repaint();
Palabra15.repaint();
Palabra16.repaint();

			}

			g.setColor(colorFonte);
			Font fuente1 = new Font("Arial",Font.PLAIN,12);
			g.setFont(fuente1);


			// The frame that brings tempo to 0 picks the ending from modoTempo: 0 leads to mode 3,
			// 1 to mode 4 (restart) and 2 to mode 5 (show the solution). retardo is loaded with
			// the ending's length. Any other modoTempo keeps play running with the clock stopped
			// at 0, and with controloTempo false the clock never runs.
			if(controloTempo & tempo>0) {
					pintaTempo(offGraphics);
					tempo--;
					if(tempo==0){
						if(modoTempo==0){
							retardo=espera;
							modoXogo=3;
						}
						if(modoTempo==1){
							retardo=espera;
							modoXogo=4;
						}
						if(modoTempo==2){
							escollido=10000;
							retardo=espera*2;
							modoXogo=5;
						}
					}
			}

			// indiceCor flips on every play frame, so the chosen point alternates between cor1 and
			// cor2 and blinks; with equal colours it stays steady.
			if(indiceCor==0){
				resalte=cor1;
			}
			if(indiceCor==1){
				resalte=cor2;
			}

			// Recounted from acertadas on every frame instead of being kept as a running total.
			acertos=0;
			puntos=0;
			
			for(int i=0;i<indicePuntos;i++){

				if(acertadas[i]=="SI"){
					acertos++;
				}

				// Amosamos os campos das palabras activas
				if(i==0)Palabra1.show(true);
				if(i==1)Palabra2.show(true);
				if(i==2)Palabra3.show(true);
				if(i==3)Palabra4.show(true);
				if(i==4)Palabra5.show(true);
				if(i==5)Palabra6.show(true);
				if(i==6)Palabra7.show(true);
				if(i==7)Palabra8.show(true);
				if(i==8)Palabra9.show(true);
				if(i==9)Palabra10.show(true);
				if(i==10)Palabra11.show(true);
				if(i==11)Palabra12.show(true);
				if(i==12)Palabra13.show(true);
				if(i==13)Palabra14.show(true);
				if(i==14)Palabra15.show(true);
				if(i==15)Palabra16.show(true);


				// Pintamos os puntos
				if(i==escollido)g.setColor(resalte);
				else g.setColor(cor1);
				g.fillOval(coorX[i], coorY[i],7,7);

				// No método 2 unimos o punto escollido co seu campo
				if((i==escollido)&(modoMetodo==2)){
					// Joins the centre of the 7 px dot (+3) to the left edge of the chosen field,
					// 5 px below that row's top at escollido*20.
					g.drawLine(coorX[i]+3, coorY[i]+3, Ima01.getWidth(this)+10, escollido*20+5);
				}
				if(acertadas[i]=="SI"){
					// Pintamos a palabra acertada
					g.setColor(cor1);
					g.drawString(palabras[i], coorX[i], coorY[i]);
					}
			}

			// All words guessed: drop the highlight and start the success ending with retardo =
			// espera frames. With no words configured, this is already true on the first frame.
			if(acertos==indicePuntos){
					escollido=10000;
				retardo=espera;
					modoXogo=2;
				}

			indiceCor++;
			if(indiceCor==2)indiceCor=0;


		}else{


			if(modoXogo==1){

			}
			// Success ending: hide the fields and draw Ecorrecto for espera frames. The single
			// full repaint at retardo==espera is needed because run may be repainting only the
			// strip right of the picture. An empty message goes straight to the URL.
			if(modoXogo==2){
						if(Ecorrecto.length()>0){
							ocultaTodas();

							pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
							if(retardo==espera)	repaint();
							retardo--;
						}else retardo=0;

 						if(retardo==0){
							lanzaURL(urlFelicitacion, destinoFelicitacion);
	
							if(porResumo){
								// Turns the construction timestamp into elapsed milliseconds, for
								// example 45230, which pintaResumen shows as 45.23 seconds.
								tempoInicio = System.currentTimeMillis() - tempoInicio; // calcula tempo total
								pintaResumen(g);
								// Drawing straight to the applet's own Graphics puts the whole
								// summary on screen now, instead of only the clipped repaint
								// region.
								getGraphics().drawImage(offImage,0,0,null); // todo o applet, non só o recorte
							}

							// Stops the animator thread, so no further ticks or repaints are
							// requested and the last composed image stays on screen.
							animator.stop();
						}
			} // Final do caso 2





			// Plain time-out: the message stays for espera frames, then the URL opens and the
			// state moves to 9 with the fields hidden and the thread stopped.
			if(modoXogo==3){
						if(EtempoKO.length()>0){
							ocultaTodas(); // antes da mensaxe, que ao ocultalos Swing borra o seu sitio
							pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
							if(retardo==espera)	repaint();
							retardo--;
						}else retardo=0;
 						if(retardo==0){
							lanzaURL(urlTempo, destinoTempo);
							modoXogo=9;
							ocultaTodas();
							animator.stop();							
						}
			} // Final do caso 3 




			// Time-out with retry: the same message is shown, but the fields are not hidden during
			// it.
			if(modoXogo==4){
						if(EtempoKO.length()>0){
							pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
							if(retardo==espera)	repaint();
							retardo--;
						}else retardo=0;
 						if(retardo==0){
							lanzaURL(urlTempo, destinoTempo);
							// Returns to play with the clock reset, one more attempt for the
							// summary. Guessed words stay guessed, and retardo stays at 0, so
							// partial repaints continue after one full repaint that takes the
							// message off the picture.
							modoXogo=0;
							tempo=tempoInicial;
							intentos++;
							repaint();
						}
			} // Final do caso 4


			// Solution ending, with retardo starting at espera*2 = 60. While it is above espera/2
			// = 15, 45 frames show the picture with every word at its point; then 15 frames show
			// the message. Full repaints are requested at retardo 30 and at 15, the second when
			// the message appears.
			if(modoXogo==5){
 						if(retardo>(espera/2)){
							// Limpia a pantalla
							g.fillRect(0,0,anchoPantalla,altoPantalla);
							g.drawImage(Ima01,0,0,Ima01.getWidth(this), Ima01.getHeight(this),this);
							for(int i=0;i<indicePuntos;i++){
								g.setColor(cor1);
								g.setFont(new Font("Arial",Font.PLAIN,12));
								g.drawString(palabras[i], coorX[i], coorY[i]);
							}

							if(retardo==espera)	repaint();
							retardo--;

						}else{					
						
										if(EtempoKO.length()>0){
											ocultaTodas(); // antes da mensaxe, que ao ocultalos Swing borra o seu sitio
											pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
											if(retardo==espera/2)	repaint();
											retardo--;
										}else retardo=0;
										if(retardo==0){
											lanzaURL(urlTempo, destinoTempo);
											modoXogo=9;
											ocultaTodas();
											animator.stop();							
										}
						}
			} // Final do caso 5


		} // Final da condición que determina en que modo (xogando, acertada, ko...) estamos




	} // Final do método paintFrame()

/**
 * Hides all sixteen fields whatever indicePuntos is; the endings call it on every message frame
 * and once more before stopping.
 */
public void ocultaTodas(){

		Palabra1.show(false);
		Palabra2.show(false);
		Palabra3.show(false);
		Palabra4.show(false);
		Palabra5.show(false);
		Palabra6.show(false);
		Palabra7.show(false);
		Palabra8.show(false);
		Palabra9.show(false);
		Palabra10.show(false);
		Palabra11.show(false);
		Palabra12.show(false);
		Palabra13.show(false);
		Palabra14.show(false);
		Palabra15.show(false);
		Palabra16.show(false);

}


/**
 * Draws the timer at marxeD: an 80x90 box, a 60 px black disc and a gradient pie whose extent is
 * tempo degrees, drawn counterclockwise from the 3 o'clock position. Example: tempo 90 draws a
 * quarter pie. Values above 360 show a full disc until they drop below it.
 */
public void pintaTempo(Graphics g2d){

int margenSuperior=0;
					// profundidade starts at 0 and ends at 95, the box height plus a 5 px gap.
					profundidade=margenSuperior;
					Graphics2D g2 = (Graphics2D) g2d;
					GradientPaint gradient;
					// The gradient runs from colorSeleccion at y 0 to white at y 70, across the
					// disc's height.
					gradient = new GradientPaint(marxeD+40, 70, Color.white,marxeD+40, 0, colorSeleccion);
					Font fuente2d = new Font("Arial",Font.PLAIN,10);
					Font fuente22d = new Font("Helvetica",Font.PLAIN,12);				
					g2d.setColor(Color.black);
					g2d.drawRect(marxeD,profundidade,80, 90);
					g2d.setColor(colorBoton);
					g2d.fill3DRect(marxeD+2,profundidade+2,76, 86,true);
						g2d.setColor(Color.black);
						g2d.fillOval(marxeD+10,profundidade+19,60,60);
						g2.setColor(java.awt.Color.white);
						g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
						g2.setPaint(gradient);
						// Inset 4 px inside the white ring, so the pie is 52 px across.
						g2.fillArc(marxeD+10+4,profundidade+5+18,60-8,60-8,0,tempo);
	
					g2d.setColor(colorFonte);
					g2d.setFont(fuente2d);					
					g2d.drawString(Etempo, marxeD+4, profundidade+14);
			g2d.setFont(fuente22d);
			profundidade+=95;
}



/**
 * Clears the buffer with the background colour and draws Emensaxe in a colorR box whose top is at
 * altoPantalla/2-50. A message narrower than anchoPantalla-50 gets one centred line; longer ones
 * are word-wrapped in two passes. It also sets tamaFonteAct to tamaFonteMen, and that value
 * remains after return.
 */
public void pintaMensaxe(Graphics g2d, String Emensaxe, Color colorR){
			g2d.setColor(colorFondo);
			g2d.fillRect(0,0,2000,3000);
			g2d.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));					
			// j starts above any real left edge so the first measured line lowers it; w tracks the
			// widest line plus 20.
			int j=1000;
			int i=0;
			int k=' ';
			int w=0;
			int h= altoPantalla/2-50;
			String frase="";
			tamaFonteAct=tamaFonteMen;


			if(g2d.getFontMetrics().stringWidth(Emensaxe)<(anchoPantalla-50)){
					g2d.setColor(colorR);
					// Centres the box: with a 700 px panel and 300 px text, j = 350 - 150 - 10 =
					// 190, giving a 320 px outer box from 190 to 510 and an inner box inset 5 px.
					j= anchoPantalla/2 - g2d.getFontMetrics().stringWidth(Emensaxe)/2 -10;
					g2d.fillRect(j, altoPantalla/2 -50, g2d.getFontMetrics().stringWidth(Emensaxe)+20, tamaFonteAct+20);
				g2d.setColor(colorFonte);
					g2d.drawRect(j, altoPantalla/2-50, g2d.getFontMetrics().stringWidth(Emensaxe)+20, tamaFonteAct+20);

					g2d.setColor(colorFondo);
					g2d.fillRect(j+5, altoPantalla/2-50+5, g2d.getFontMetrics().stringWidth(Emensaxe)+10, tamaFonteAct+10);
				g2d.setColor(colorFonte);
					g2d.drawRect(j+5, altoPantalla/2-50+5, g2d.getFontMetrics().stringWidth(Emensaxe)+10, tamaFonteAct+10);
				g2d.drawString(Emensaxe, j+5+8, altoPantalla/2-50+tamaFonteAct+10);
						
			}

			else{
			 // Primeira pasada: mídese a caixa do texto partido en liñas
			 i=0;
			 k=' ';
			g2d.setColor(colorFonte);				
				// Words are split on single spaces, and the i++ below skips each space. A line
				// breaks when frase, a space and the next word together exceed anchoPantalla-70.
				// Because frase starts empty, the first line begins with a space.
				while (i<Emensaxe.length()){
					String palabra="";
					while( (i<Emensaxe.length()) && (Emensaxe.charAt(i)!=k)){
							palabra+=Emensaxe.charAt(i);
							i++;
							}
				if( (g2d.getFontMetrics().stringWidth(frase)+  g2d.getFontMetrics().stringWidth(" ") +  g2d.getFontMetrics().stringWidth(palabra)) > (anchoPantalla-70) ) {

					// Keeps the smallest left edge among the centred lines, so one box start fits
					// the widest line.
					if((anchoPantalla/2 - g2d.getFontMetrics().stringWidth(frase)/2 -10) < j)j=(anchoPantalla/2 - g2d.getFontMetrics().stringWidth(frase)/2 -10);
					if(g2d.getFontMetrics().stringWidth(frase)+20 > w) w=g2d.getFontMetrics().stringWidth(frase)+20;

					frase=palabra;
					}
				else frase+=" "+palabra;
					i++;
					}
					// A última liña tamén se mide
					if((anchoPantalla/2 - g2d.getFontMetrics().stringWidth(frase)/2 -10) < j)j=(anchoPantalla/2 - g2d.getFontMetrics().stringWidth(frase)/2 -10);
					if(g2d.getFontMetrics().stringWidth(frase)+20 > w) w=g2d.getFontMetrics().stringWidth(frase)+20;
					// Segunda pasada: debúxanse as liñas
					i=0;
					frase="";
					g2d.setColor(colorFonte);				
					while( i<Emensaxe.length()){
						String palabra="";
						while( (i<Emensaxe.length()) && (Emensaxe.charAt(i)!=k)){
								palabra+=Emensaxe.charAt(i);
								i++;
								}
					if( (g2d.getFontMetrics().stringWidth(frase)+  g2d.getFontMetrics().stringWidth(" ") +  g2d.getFontMetrics().stringWidth(palabra)) > (anchoPantalla-70) )	{
						// Each line moves down by the font size plus 10 px, starting from the box
						// top.
						h+=tamaFonteAct+5*2;
				 	g2d.drawString(frase, j+5+5, h);
						frase=palabra;
						}
					else frase+=" "+palabra;
						i++;
						}
					h+=tamaFonteAct+5*2;
				 g2d.drawString(frase, j+5+5, h);
					h+=5*2;
		// Light grey strips offset 2 px right and down form a shadow; a 5 px colorR frame and two
		// outlines are then drawn over the measured box.
		g2d.setColor(Color.LIGHT_GRAY);
		g2d.fillRect(j+2 , h-5+2, w, 5);
		g2d.fillRect(j+w-5+2, altoPantalla/2 -50+2, 5, h-(altoPantalla/2-50));
		g2d.setColor(colorR);
		g2d.fillRect(j , altoPantalla/2 -50, w, 5);
		g2d.fillRect(j , altoPantalla/2 -50, 5, h-(altoPantalla/2-50));
		g2d.fillRect(j , h-5, w, 5);
		g2d.fillRect(j+w-5, altoPantalla/2 -50, 5, h-(altoPantalla/2-50));
				g2d.setColor(colorFonte);
			g2d.drawRect(j, altoPantalla/2-50, w, h-(altoPantalla/2-50));
			g2d.drawRect(j+5, altoPantalla/2-50+5, w-10, h-(altoPantalla/2-50)-10);
			}
}










public void lanzaURL(String URL, int destino){
	java.net.URL url = null;  
	  AppletContext ventanaAC = getAppletContext();  
	  if (URL.length()>0) {
			try {
				if(!URL.startsWith("http://") & !URL.startsWith("https://")) url = new URL(getCodeBase()+URL);
				else url = new URL(URL);					
	 		}
	  	catch (MalformedURLException e) {  showStatus("URL error: " + URL); }
  		// A malformed address leaves url null, so the only result is the status message.
  		if (url != null) {
				if(destino==0)	ventanaAC.showDocument(url, "_blank");
				if(destino==1)	ventanaAC.showDocument(url, "_self");
				if(destino==2)	ventanaAC.showDocument(url, "_parent");
			}
		} 	
}   

/**
 * Overwrites the buffer with the summary: Eresumo in 24 pt colorSeleccion, then attempts and time
 * in 16 pt. intentos only grows through the restart ending, so a first-try win shows 0.
 * tempoInicio must already hold elapsed milliseconds, and it is printed as a double, so 45230/1000
 * appears as 45.23.
 */
public void pintaResumen(Graphics g2d){
g2d.setColor(colorFondo);
g2d.fillRect(0,0,anchoPantalla,altoPantalla);
Font fuente2d = new Font("Arial",Font.PLAIN,24);
Font fuente22d = new Font("Arial",Font.PLAIN,16);
g2d.setColor(colorFonte);
g2d.setFont(fuente2d);
		g2d.setColor(colorSeleccion);				
g2d.drawString(Eresumo,20,30);
g2d.setFont(fuente22d);
		g2d.setColor(colorFonte);
g2d.drawString(Eintentos+": "+String.valueOf(intentos),20,50);		
g2d.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);

}

}
