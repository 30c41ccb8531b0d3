package com.sylavik.mossenbatlle;

/**
 * Server endpoints and constants shared by the app.
 */
public final class CommonUtilities {


    // CANVIEU EL VALOR DE SERVER_URL UTILITZANT EL NOM DOMINI ON HAGU POSAT EL VOSTRE SERVIDOR .PHP
    // ========================================================================================================================
    static final String SERVER_URL = "https://www.schoolportal.example/app_escoles/register.php";
    // ========================================================================================================================
    // Aquestes dades del servidor no cal que les canvieu
    static final String XML_URL = "https://www.schoolportal.example/app_escoles/xml_notificacions.php";
    /**
     * These are compile-time constants, so they are inlined into every class that uses them. The
     * message list requests XML_ENVIATS?usu_pk=USU_PK&tel=<phone>, so XML_ENVIATS must not carry a
     * query string of its own. TITOL_NOTIFICACIONS becomes the notification title when an FCM
     * message has no "title" data key.
     */
    static final String XML_AGENDA_URL = "https://www.schoolportal.example/app_school/xml_agenda.php";
    // ========================================================================================================================
    // CANVIEU EL SEGÜENT LITERAL AMB EL CODI NUMÈRIC DEL VOSTRE CENTRE EDUCATIU
    static final String USU_PK="684";  // OBLIGATORI! CANVIEU-HO PER EL CODI DEL VOSTRE CENTRE
    // ========================================================================================================================
    // CANVIEU EL SEGÜENT LITERAL AMB EL NOM QUE VULGUEU ESCRIURE A LA BARRA SUPERIOR DE LA RECEPCIÓ DE NOTIFICACIONS
    static final String TITOL_NOTIFICACIONS = "Centre Educatiu Exemple";
    // ========================================================================================================================
    // Ací es recullen els comunicats enviats entre pares/tutors i l'escola
    static final String XML_ENVIATS = "https://www.schoolportal.example/app_school/xml_enviats.php";
    // ========================================================================================================================
    // Aquesta URL serveix per marcar un comunicat individual com a llegit
    static final String LLEGIT_URL = "https://www.schoolportal.example/app_escoles/llegit.php";
    // ========================================================================================================================
    // Aquesta URL serveix per enviar una resposta ràpida a un comunicat concret
    static final String RESPOSTA_URL = "https://www.schoolportal.example/app_escoles/resposta.php";
    // ========================================================================================================================
}
