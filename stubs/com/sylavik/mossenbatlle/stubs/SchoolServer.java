/*
 * STAND-IN for the school's PHP server (https://www.schoolportal.example), which can't be had
 * here. It serves the paths that CommonUtilities names over HTTPS on 127.0.0.1:443; the build's
 * hosts file and trust store point the app's unchanged URLs at it. Its state is loaded from a data
 * file (sections notificacions, agenda and enviats, each item naming its usu_pk and, for a message,
 * its tel) and then changed only by register.php, llegit.php and resposta.php.
 */
package com.sylavik.mossenbatlle.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SchoolServer {

    private final HttpsServer server;
    private final Document dades;
    /** Every request received, as "METHOD path". */
    public final List<String> peticions = Collections.synchronizedList(new ArrayList<>());
    /** The form of each phone's last registration. */
    public final Map<String, Map<String, String>> registres = new ConcurrentHashMap<>();

    public SchoolServer(String fitxerDades) throws Exception {
        dades = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fitxerDades));
        char[] clau = System.getProperty("escola.storepass").toCharArray();
        KeyStore claus = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("escola.keystore"))) {
            claus.load(in, clau);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(claus, clau);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::respon);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void respon(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        peticions.add(ex.getRequestMethod() + " " + path);
        String xml = null;
        boolean trobat = true;
        try {
            synchronized (dades) {
                switch (path) {
                    case "/app_escoles/register.php": registres.put(p.get("telefon"), p); break;
                    case "/app_escoles/xml_notificacions.php": xml = llista("notificacions", "comunicat", p, false); break;
                    case "/app_school/xml_agenda.php": xml = llista("agenda", "esdeveniment", p, false); break;
                    case "/app_school/xml_enviats.php": xml = llista("enviats", "comunicat", p, true); break;
                    case "/app_escoles/llegit.php": trobat = canvia(p.get("id"), "llegit", "1"); break;
                    case "/app_escoles/resposta.php": trobat = canvia(p.get("id"), "resposta", p.get("resposta")); break;
                    default: trobat = false;
                }
            }
        } catch (TransformerException e) {
            throw new IOException(e);
        }
        if (xml == null) {
            ex.sendResponseHeaders(trobat ? 200 : 404, -1);
        } else {
            byte[] cos = xml.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(200, cos.length);
            ex.getResponseBody().write(cos);
        }
        ex.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> camps = new HashMap<>();
        if (text == null || text.isEmpty()) return camps;
        for (String camp : text.split("&")) {
            int igual = camp.indexOf('=');
            if (igual > 0) camps.put(camp.substring(0, igual), URLDecoder.decode(camp.substring(igual + 1), UTF_8));
        }
        return camps;
    }

    private NodeList items(String seccio, String etiqueta) {
        return ((Element) dades.getElementsByTagName(seccio).item(0)).getElementsByTagName(etiqueta);
    }

    private static String text(Element item, String camp) {
        return item.getElementsByTagName(camp).item(0).getTextContent();
    }

    /** The section's items of the request's school, and for a message of the request's phone. */
    private String llista(String seccio, String etiqueta, Map<String, String> p, boolean delTelefon)
            throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><llista>");
        NodeList nl = items(seccio, etiqueta);
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (text(e, "usu_pk").equals(p.get("usu_pk")) && (!delTelefon || text(e, "tel").equals(p.get("tel")))) {
                t.transform(new DOMSource(e), new StreamResult(xml));
            }
        }
        return xml.append("</llista>").toString();
    }

    /** Sets one field of the message with that id; false when there is no such message. */
    private boolean canvia(String id, String camp, String valor) {
        NodeList nl = items("enviats", "comunicat");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (text(e, "id").equals(id)) {
                e.getElementsByTagName(camp).item(0).setTextContent(valor);
                return true;
            }
        }
        return false;
    }
}
