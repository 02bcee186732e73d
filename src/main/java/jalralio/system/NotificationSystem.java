/*
 * Shows clickable notification balloons anchored to Swing components and starts related system
 * services. init stores the selector, the frame and the persistence factory, initializes
 * CurrencySystem and starts NetworkSystem polling, so it must run before anything else here. Every
 * public show overload fills in defaults and funnels into one private show. That method builds a
 * hyperlink through createLink, wraps it in a balloon through createBalloon, and displays it
 * either timed or until closed. The build methods reuse the same two helpers but return the
 * balloon hidden. tryShowStampMsg and tryShowCBBMsg read configuration record 1 and show an urgent
 * balloon when a remaining count is at or below its threshold.
 */
package jalralio.system;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.positioners.BasicBalloonTipPositioner;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.TimingUtils;

import org.jdesktop.swingx.JXHyperlink;

import jalralio.selemento.LazyElement;
import jalralio.selemento.SelectElement;
import jalralio.smodulos.controller.NotificacionCfgController;
import jalralio.smodulos.jpa.NotificacionCfg;
import jalralio.ssicarws.JalralioWS;
import jalralio.system.interfaces.SuperFrame;

public class NotificationSystem {
    
    private static SelectElement selEle;
    private static EntityManagerFactory emf;
    /**
     * One gray style object is shared by every balloon.
     */
    private static MinimalBalloonStyle minStyle = new MinimalBalloonStyle(new Color(101,101,101), 10);
    /**
     * Horizontal offset, in pixels, used when a balloon is positioned with POS_STANDARD.
     */
    private static final int POS_DEFAULT = 25;
    /**
     * Applied to every link state so that clicked and unclicked links look the same against the
     * gray balloon.
     */
    private static Color linkColor = Color.WHITE;
    private static ImageIcon closeIcon = new ImageIcon(NotificationSystem.class.getResource("/jalralio/system/resources/close_circle16.png"));
    private static ImageIcon closeOverIcon = new ImageIcon(NotificationSystem.class.getResource("/jalralio/system/resources/close_circle_over16.png"));
    private static NotificacionCfgController notificacionCfgController = new NotificacionCfgController();
    /**
     * Icon constants are loaded from the classpath when the class initializes and are public so
     * callers can pass them to show.
     */
    public static final ImageIcon ALERTA_ICO = new ImageIcon(NotificationSystem.class.getResource("/jalralio/system/resources/alerta24.png"));
    public static final ImageIcon INFO_ICO = new ImageIcon(NotificationSystem.class.getResource("/jalralio/system/resources/info24.png"));
    public static final ImageIcon URGENTE_ICO = new ImageIcon(NotificationSystem.class.getResource("/jalralio/system/resources/urgente24.png"));
    /**
     * Opacity applied to every balloon created here.
     */
    private final static float opactity = 0.9f;
    /**
     * Position modes for createBalloon: STANDARD uses the fixed offset, and CENTERED uses half the
     * anchor's preferred width.
     */
    public final static int POS_STANDARD = 0;
    public final static int POS_CENTERED = 1;
    /**
     * Supplies the default anchor component when show is called without one.
     */
    private static SuperFrame superFrame;
    
    
    /**
     * The controller is given the factory here because tryShowStampMsg and tryShowCBBMsg query
     * through it; calling either of them before init leaves the controller without a factory.
     */
    public static void init(EntityManagerFactory emf, SelectElement selEle, SuperFrame supFra){
        NotificationSystem.emf = emf;
        NotificationSystem.selEle = selEle;
        superFrame = supFra;
        notificacionCfgController.setEntityManagerFactory(emf);
        CurrencySystem.init(emf);
        NetworkSystem.start();
    }
    
    /**
     * The overloads taking a JComponent anchor the balloon to that component. Where no url is
     * given they pass an empty string, which createLink treats as "no link target".
     */
    public static void show(JComponent attCom, String linkText){
        show(attCom, linkText, "", null, null, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, Integer time){
        show(attCom, linkText, "", null, null, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, Runnable r){
        show(attCom, linkText, "", null, r, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, Runnable r, Integer time){
        show(attCom, linkText, "", null, r, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, ImageIcon img){
        show(attCom, linkText, "", null, null, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, ImageIcon img, Integer time){
        show(attCom, linkText, "", null, null, img, time);
    }
    
    public static void show(JComponent attCom, String linkText, Runnable r, ImageIcon img){
        show(attCom, linkText, "", null, r, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, Runnable r, ImageIcon img, Integer time){
        show(attCom, linkText, "", null, r, img, time);
    }
    
    public static void show(JComponent attCom, String linkText, String url){
        show(attCom, linkText, url, null, null, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, String url, Integer time){
        show(attCom, linkText, url, null, null, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, String url, Runnable r){
        show(attCom, linkText, url, null, r, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, String url, Runnable r, Integer time){
        show(attCom, linkText, url, null, r, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, String url, ImageIcon img){
        show(attCom, linkText, url, null, null, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, String url, ImageIcon img, Integer time){
        show(attCom, linkText, url, null, null, img, time);
    }
    
    public static void show(JComponent attCom, String linkText, String url, Runnable r, ImageIcon img){
        show(attCom, linkText, url, null, r, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, String url, Runnable r, ImageIcon img, Integer time){
        show(attCom, linkText, url, null, r, img, time);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle){
        show(attCom, linkText, "", lazEle, null, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, Integer time){
        show(attCom, linkText, "", lazEle, null, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, Runnable r){
        show(attCom, linkText, "", lazEle, r, null, null);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, Runnable r, Integer time){
        show(attCom, linkText, "", lazEle, r, null, time);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, ImageIcon img){
        show(attCom, linkText, "", lazEle, null, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, ImageIcon img, Integer time){
        show(attCom, linkText, "", lazEle, null, img, time);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, Runnable r, ImageIcon img){
        show(attCom, linkText, "", lazEle, r, img, null);
    }
    
    public static void show(JComponent attCom, String linkText, LazyElement lazEle, Runnable r, ImageIcon img, Integer time){
        show(attCom, linkText, "", lazEle, r, img, time);
    }
    
    
    /**
     * The overloads without a component anchor the balloon to the SuperFrame's info component,
     * which requires init to have run.
     */
    public static void show(String linkText){
        show(null, linkText, "", null, null, null, null);
    }
    
    public static void show(String linkText, Runnable r){
        show(null, linkText, "", null, r, null, null);
    }
                    
    public static void show(String linkText, Runnable r, Integer time){
        show(null, linkText, "", null, r, null, time);
    }

    public static void show(String linkText, ImageIcon img){
        show(null, linkText, "", null, null, img, null);
    }
    
    public static void show(String linkText, ImageIcon img, Integer time){
        show(null, linkText, "", null, null, img, time);
    }
    
    public static void show(String linkText, Runnable r, ImageIcon img){
        show(null, linkText, "", null, r, img, null);
    }
                    
    public static void show(String linkText, Runnable r, ImageIcon img, Integer time){
        show(null, linkText, "", null, r, img, time);
    }
                    
    public static void show(String linkText, String url){
        show(null, linkText, url, null, null, null, null);
    }
    
    public static void show(String linkText, String url, Integer time){
        show(null, linkText, url, null, null, null, time);
    }
    
    public static void show(String linkText, String url, Runnable r){
        show(null, linkText, url, null, r, null, null);
    }
                    
    public static void show(String linkText, String url, Runnable r, Integer time){
        show(null, linkText, url, null, r, null, time);
    }
                    
    public static void show(String linkText, String url, ImageIcon img){
        show(null, linkText, url, null, null, img, null);
    }
                    
    public static void show(String linkText, String url, ImageIcon img, Integer time){
        show(null, linkText, url, null, null, img, time);
    }
                    
    public static void show(String linkText, String url, Runnable r, ImageIcon img){
        show(null, linkText, url, null, r, img, null);
    }
                    
    public static void show(String linkText, String url, Runnable r, ImageIcon img, Integer time){
        show(null, linkText, url, null, r, img, time);
    }
    
    public static void show(String linkText, LazyElement lazEle){
        show(null, linkText, "", lazEle, null, null, null);
    }
    
    public static void show(String linkText, LazyElement lazEle, Integer time){
        show(null, linkText, "", lazEle, null, null, time);
    }
    
    public static void show(String linkText, LazyElement lazEle, Runnable r){
        show(null, linkText, "", lazEle, r, null, null);
    }
    
    public static void show(String linkText, LazyElement lazEle, Runnable r, Integer time){
        show(null, linkText, "", lazEle, r, null, time);
    }
    
    public static void show(String linkText, LazyElement lazEle, ImageIcon img){
        show(null, linkText, "", lazEle, null, img, null);
    }
    
    public static void show(String linkText, LazyElement lazEle, ImageIcon img, Integer time){
        show(null, linkText, "", lazEle, null, img, time);
    }
    
    public static void show(String linkText, LazyElement lazEle, Runnable r, ImageIcon img){
        show(null, linkText, "", lazEle, r, img, null);
    }
    
    public static void show(String linkText, LazyElement lazEle, Runnable r, ImageIcon img, Integer time){
        show(null, linkText, "", lazEle, r, img, time);
    }
    
    /**
     * url and lazEle are never both meaningful, because the public overloads pass an empty url
     * whenever lazEle is set. A null time keeps the balloon open until it is closed.
     */
    private static void show(JComponent attCom, String linkText, String url, LazyElement lazEle, Runnable run, ImageIcon img, Integer time){
        JXHyperlink xhMen = createLink(linkText, url, lazEle, run, img);
        // Validating first brings the anchor's layout up to date before its preferred size is read
        // for the centering offset.
        if(attCom != null){
            attCom.validate();
        }
        // Every balloon from show is centered. For example, a 300-pixel-wide anchor gets an offset
        // of 150.
        BalloonTip balloonTip = createBalloon((attCom == null) ? superFrame.getInfoComponent() : attCom, xhMen, POS_CENTERED);
        balloonTip.refreshLocation();
        // With a time, TimingUtils shows the balloon and closes it after that duration; without
        // one, the balloon stays visible until the user closes it.
        if(time != null){
            TimingUtils.showTimedBalloon(balloonTip, time);
        } else {
            balloonTip.setVisible(true);
        }
    }
    
    /**
     * Returns a hidden balloon that wraps the caller's own component, centered; the caller decides
     * when to make it visible.
     */
    public static BalloonTip build(JComponent attCom, JComponent content, int position){
        return build(attCom, content, "", "", null, null, null, position);
    }
    
    /**
     * These two return a hidden link balloon at the fixed 25-pixel offset and without a callback.
     */
    public static BalloonTip build(JComponent attCom, String linkText, LazyElement lazEle, ImageIcon img){
        return build(attCom, null, linkText, "", lazEle, null, img, POS_STANDARD);
    }
    
    public static BalloonTip build(JComponent attCom, String linkText, String url, ImageIcon img){
        return build(attCom, null, linkText, url, null, null, img, POS_STANDARD);
    }
    
    /**
     * A non-null content component takes precedence, and no link is built.
     */
    private static BalloonTip build(JComponent attCom, JComponent content, String linkText, String url, LazyElement lazEle, Runnable run, ImageIcon img, int position){
        return createBalloon(attCom, (content != null) ? content : createLink(linkText, url, lazEle, run, img), position);
    }
    
    /**
     * The icon may be null, which gives a text-only link. Font style 1 is bold.
     */
    private static JXHyperlink createLink(String linkText, String url, LazyElement lazEle, Runnable run, ImageIcon img){
        JXHyperlink xhMen = new JXHyperlink();
        xhMen.setClickedColor(linkColor);
        xhMen.setForeground(linkColor);
        xhMen.setUnclickedColor(linkColor);
        xhMen.setCursor(new Cursor(Cursor.HAND_CURSOR));
        xhMen.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        xhMen.setHorizontalAlignment(SwingConstants.CENTER);
        xhMen.setIcon(img);
        xhMen.setText(linkText);
        xhMen.setFocusable(false);
        // On click, the link first closes its balloon by casting its parent to BalloonTip. This
        // works only while the link is a balloon's direct content; anywhere else the cast fails.
        // Navigation comes next, and then the callback.
        xhMen.addActionListener(evt -> {
            ((BalloonTip)((JXHyperlink)evt.getSource()).getParent()).closeBalloon();
            // Module navigation wins over the url, and it needs both the selector from init and an
            // element.
            if(selEle != null && lazEle != null){
                selEle.selectElement(lazEle);
            } else if(url != null && !url.equals("")){
                try {
                    URI uri = new URI(url);
                    Desktop.getDesktop().browse(uri);
                } catch (URISyntaxException | IOException ex) {
                    Logger.getLogger(NotificationSystem.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The callback runs after any navigation, whichever target was used or even if there
            // was none.
            if(run != null){
                run.run();
            }
        });
        return xhMen;
    }
    
    /**
     * Every balloon gets the shared style, the custom close icons and the fixed opacity. It starts
     * hidden so that the caller chooses between a timed show and a permanent one.
     */
    private static BalloonTip createBalloon(JComponent attCom, JComponent content, int position){
        BalloonTip balloonTip = new BalloonTip(attCom, content, minStyle, true);
        // The two false arguments are passed through to BalloonTip.setCloseButton unchanged.
        balloonTip.setCloseButton(BalloonTip.getDefaultCloseButton(), false, false);
        balloonTip.addDefaultMouseListener(true);
        balloonTip.getCloseButton().setIcon(closeIcon);
        balloonTip.getCloseButton().setRolloverIcon(closeOverIcon);
        balloonTip.getCloseButton().setPressedIcon(closeIcon);
        balloonTip.setOpacity(opactity);
        balloonTip.setVisible(false);
        // With CENTERED, the offset is half the anchor's preferred width, so a 200-pixel anchor
        // gives 100; any other value gives 25.
        int offset = (position == POS_CENTERED) ? ((int)attCom.getPreferredSize().getWidth()/2) : POS_DEFAULT;
        ((BasicBalloonTipPositioner)balloonTip.getPositioner()).setPreferredHorizontalOffset(offset);
        return balloonTip;
    }
    
    /**
     * Needs init to have set the controller's factory. Configuration record 1 supplies both the
     * on/off flag and the threshold.
     */
    public static void tryShowStampMsg(){
        NotificacionCfg nc = (NotificacionCfg) notificacionCfgController.find(1);
        // The comparison is inclusive: with a threshold of 50 and exactly 50 remaining, the
        // message is shown. The balloon goes to the info component with a link, an urgent icon and
        // no timeout.
        if(nc.getMosTimbres() && JalralioWS.jalralioWS.getTimbres() <= nc.getTimbres()){
            show("Los timbres para Facturación Electrónica CFDI están por terminarse, te restan "+JalralioWS.jalralioWS.getTimbres()+" timbres.", "http://www.shop.example/categorias/paquete-de-timbres/", URGENTE_ICO);
        }
    }
    
    /**
     * The caller supplies the remaining count in disp, and it is compared against the same
     * configuration record.
     */
    public static void tryShowCBBMsg(long disp){
        NotificacionCfg nc = (NotificacionCfg) notificacionCfgController.find(1);
        // Inclusive as well: disp 20 with a folios threshold of 20 shows the balloon. The message
        // has no url or element, so clicking only closes it.
        if(nc.getMosCBBFolios() && disp <= nc.getFolios()){
            show("Los folios para Facturación Impresa con Código de Barras Bidimensional están por terminarse", NotificationSystem.URGENTE_ICO);
        }
    }
}
