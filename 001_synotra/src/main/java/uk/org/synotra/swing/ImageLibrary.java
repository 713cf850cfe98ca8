/*
 * Maps resource paths of the bundled GIF pictures to loaded Swing icons and AWT images. Each
 * picture is loaded from the class path only when it is first asked for, relative to this class's
 * package. getImageIcon and getImage each keep their own static Hashtable keyed by the same path
 * strings. Asking for one name through both methods therefore reads the resource twice and holds
 * two objects. The class is abstract and every member is static, so callers work only through the
 * path constants and the two lookups and never create an instance.
 */
package uk.org.synotra.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * A number of static methods to lookup images in this library. Each picture is read in on its first request and cached for later lookups.
 */
public abstract class ImageLibrary
        {

    // Caches of the loaded icons and images, keyed by resource name,
    // so each resource is only read in once.
    private static Hashtable icons = new Hashtable();
    /**
     * Holds the Image objects made by getImage, apart from the icons table. A hit in one table
     * says nothing about the other, so a name can have an entry in either, both or neither. Both
     * tables live for the life of the class and are never cleared, so every distinct name
     * requested stays in memory.
     */
    private static Hashtable image = new Hashtable();

    /**
     * Each name is a resource path relative to this class's package, because it has no leading
     * slash: DEVELOPMENT_APPLET16 resolves to uk/org/synotra/swing/images/development/Applet16.gif
     * on the class path. These strings are also the cache keys, so another spelling of a path to
     * the same file gets its own cache entry.
     */
    public final static String DEVELOPMENT_APPLET16 = "images/development/Applet16.gif";
    /**
     * Each constant is handed unchanged to getImageIcon or getImage, so the string is both the
     * path of the resource and the cache key. Moving a file under images means changing the string
     * only here, and callers that use the constant keep working. Constants come in pairs that
     * differ only in the 16 or 24 before .gif, and each member of a pair is a separate file with
     * its own cache entry.
     */
    public final static String DEVELOPMENT_APPLET24 = "images/development/Applet24.gif";
    public final static String DEVELOPMENT_APPLICATION16 = "images/development/Application16.gif";
    public final static String DEVELOPMENT_APPLICATION24 = "images/development/Application24.gif";
    public final static String DEVELOPMENT_APPLICATIONDEPLOY16 = "images/development/ApplicationDeploy16.gif";
    public final static String DEVELOPMENT_APPLICATIONDEPLOY24 = "images/development/ApplicationDeploy24.gif";
    public final static String DEVELOPMENT_BEAN16 = "images/development/Bean16.gif";
    public final static String DEVELOPMENT_BEAN24 = "images/development/Bean24.gif";
    public final static String DEVELOPMENT_BEANADD16 = "images/development/BeanAdd16.gif";
    public final static String DEVELOPMENT_BEANADD24 = "images/development/BeanAdd24.gif";
    public final static String DEVELOPMENT_ENTERPRISEJAVABEAN16 = "images/development/EnterpriseJavaBean16.gif";
    public final static String DEVELOPMENT_ENTERPRISEJAVABEAN24 = "images/development/EnterpriseJavaBean24.gif";
    public final static String DEVELOPMENT_ENTERPRISEJAVABEANJAR16 = "images/development/EnterpriseJavaBeanJar16.gif";
    public final static String DEVELOPMENT_ENTERPRISEJAVABEANJAR24 = "images/development/EnterpriseJavaBeanJar24.gif";
    public final static String DEVELOPMENT_HOST16 = "images/development/Host16.gif";
    public final static String DEVELOPMENT_HOST24 = "images/development/Host24.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATION16 = "images/development/J2EEApplication16.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATION24 = "images/development/J2EEApplication24.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATIONCLIENT16 = "images/development/J2EEApplicationClient16.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATIONCLIENT24 = "images/development/J2EEApplicationClient24.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATIONCLIENTADD16 = "images/development/J2EEApplicationClientAdd16.gif";
    public final static String DEVELOPMENT_J2EEAPPLICATIONCLIENTADD24 = "images/development/J2EEApplicationClientAdd24.gif";
    public final static String DEVELOPMENT_J2EESERVER16 = "images/development/J2EEServer16.gif";
    public final static String DEVELOPMENT_J2EESERVER24 = "images/development/J2EEServer24.gif";
    public final static String DEVELOPMENT_JAR16 = "images/development/Jar16.gif";
    public final static String DEVELOPMENT_JAR24 = "images/development/Jar24.gif";
    public final static String DEVELOPMENT_JARADD16 = "images/development/JarAdd16.gif";
    public final static String DEVELOPMENT_JARADD24 = "images/development/JarAdd24.gif";
    public final static String DEVELOPMENT_SERVER16 = "images/development/Server16.gif";
    public final static String DEVELOPMENT_SERVER24 = "images/development/Server24.gif";
    public final static String DEVELOPMENT_WAR16 = "images/development/War16.gif";
    public final static String DEVELOPMENT_WAR24 = "images/development/War24.gif";
    public final static String DEVELOPMENT_WARADD16 = "images/development/WarAdd16.gif";
    public final static String DEVELOPMENT_WARADD24 = "images/development/WarAdd24.gif";
    public final static String DEVELOPMENT_WEBCOMPONENT16 = "images/development/WebComponent16.gif";
    public final static String DEVELOPMENT_WEBCOMPONENT24 = "images/development/WebComponent24.gif";
    public final static String DEVELOPMENT_WEBCOMPONENTADD16 = "images/development/WebComponentAdd16.gif";
    public final static String DEVELOPMENT_WEBCOMPONENTADD24 = "images/development/WebComponentAdd24.gif";

    /**
     * The general group lives under images/general. Some of its file names also appear in other
     * folders, for example AlignCenter16.gif both here and under images/text. Because the folder
     * is part of the string, GENERAL_ALIGNCENTER16 and TEXT_ALIGNCENTER16 load different files and
     * never share a cache entry.
     */
    public final static String GENERAL_ABOUT16 = "images/general/About16.gif";
    public final static String GENERAL_ABOUT24 = "images/general/About24.gif";
    public final static String GENERAL_ADD16 = "images/general/Add16.gif";
    public final static String GENERAL_ADD24 = "images/general/Add24.gif";
    public final static String GENERAL_ALIGNBOTTOM16 = "images/general/AlignBottom16.gif";
    public final static String GENERAL_ALIGNBOTTOM24 = "images/general/AlignBottom24.gif";
    public final static String GENERAL_ALIGNCENTER16 = "images/general/AlignCenter16.gif";
    public final static String GENERAL_ALIGNCENTER24 = "images/general/AlignCenter24.gif";
    public final static String GENERAL_ALIGNJUSTIFYHORIZONTAL16 = "images/general/AlignJustifyHorizontal16.gif";
    public final static String GENERAL_ALIGNJUSTIFYHORIZONTAL24 = "images/general/AlignJustifyHorizontal24.gif";
    public final static String GENERAL_ALIGNJUSTIFYVERTICAL16 = "images/general/AlignJustifyVertical16.gif";
    public final static String GENERAL_ALIGNJUSTIFYVERTICAL24 = "images/general/AlignJustifyVertical24.gif";
    public final static String GENERAL_ALIGNLEFT16 = "images/general/AlignLeft16.gif";
    public final static String GENERAL_ALIGNLEFT24 = "images/general/AlignLeft24.gif";
    public final static String GENERAL_ALIGNRIGHT16 = "images/general/AlignRight16.gif";
    public final static String GENERAL_ALIGNRIGHT24 = "images/general/AlignRight24.gif";
    public final static String GENERAL_ALIGNTOP16 = "images/general/AlignTop16.gif";
    public final static String GENERAL_ALIGNTOP24 = "images/general/AlignTop24.gif";
    public final static String GENERAL_BOOKMARKS16 = "images/general/Bookmarks16.gif";
    public final static String GENERAL_BOOKMARKS24 = "images/general/Bookmarks24.gif";
    public final static String GENERAL_COMPOSEMAIL16 = "images/general/ComposeMail16.gif";
    public final static String GENERAL_COMPOSEMAIL24 = "images/general/ComposeMail24.gif";
    public final static String GENERAL_CONTEXTUALHELP16 = "images/general/ContextualHelp16.gif";
    public final static String GENERAL_CONTEXTUALHELP24 = "images/general/ContextualHelp24.gif";
    public final static String GENERAL_COPY16 = "images/general/Copy16.gif";
    public final static String GENERAL_COPY24 = "images/general/Copy24.gif";
    public final static String GENERAL_CUT16 = "images/general/Cut16.gif";
    public final static String GENERAL_CUT24 = "images/general/Cut24.gif";
    public final static String GENERAL_DELETE16 = "images/general/Delete16.gif";
    public final static String GENERAL_DELETE24 = "images/general/Delete24.gif";
    public final static String GENERAL_EDIT16 = "images/general/Edit16.gif";
    public final static String GENERAL_EDIT24 = "images/general/Edit24.gif";
    public final static String GENERAL_EXPORT16 = "images/general/Export16.gif";
    public final static String GENERAL_EXPORT24 = "images/general/Export24.gif";
    public final static String GENERAL_FIND16 = "images/general/Find16.gif";
    public final static String GENERAL_FIND24 = "images/general/Find24.gif";
    public final static String GENERAL_FINDAGAIN16 = "images/general/FindAgain16.gif";
    public final static String GENERAL_FINDAGAIN24 = "images/general/FindAgain24.gif";
    public final static String GENERAL_HELP16 = "images/general/Help16.gif";
    public final static String GENERAL_HELP24 = "images/general/Help24.gif";
    public final static String GENERAL_HISTORY16 = "images/general/History16.gif";
    public final static String GENERAL_HISTORY24 = "images/general/History24.gif";
    public final static String GENERAL_IMPORT16 = "images/general/Import16.gif";
    public final static String GENERAL_IMPORT24 = "images/general/Import24.gif";
    public final static String GENERAL_INFORMATION16 = "images/general/Information16.gif";
    public final static String GENERAL_INFORMATION24 = "images/general/Information24.gif";
    public final static String GENERAL_NEW16 = "images/general/New16.gif";
    public final static String GENERAL_NEW24 = "images/general/New24.gif";
    public final static String GENERAL_OPEN16 = "images/general/Open16.gif";
    public final static String GENERAL_OPEN24 = "images/general/Open24.gif";
    public final static String GENERAL_PAGESETUP16 = "images/general/PageSetup16.gif";
    public final static String GENERAL_PAGESETUP24 = "images/general/PageSetup24.gif";
    public final static String GENERAL_PASTE16 = "images/general/Paste16.gif";
    public final static String GENERAL_PASTE24 = "images/general/Paste24.gif";
    public final static String GENERAL_PREFERENCES16 = "images/general/Preferences16.gif";
    public final static String GENERAL_PREFERENCES24 = "images/general/Preferences24.gif";
    public final static String GENERAL_PRINT16 = "images/general/Print16.gif";
    public final static String GENERAL_PRINT24 = "images/general/Print24.gif";
    public final static String GENERAL_PRINTPREVIEW16 = "images/general/PrintPreview16.gif";
    public final static String GENERAL_PRINTPREVIEW24 = "images/general/PrintPreview24.gif";
    public final static String GENERAL_PROPERTIES16 = "images/general/Properties16.gif";
    public final static String GENERAL_PROPERTIES24 = "images/general/Properties24.gif";
    public final static String GENERAL_REDO16 = "images/general/Redo16.gif";
    public final static String GENERAL_REDO24 = "images/general/Redo24.gif";
    public final static String GENERAL_REFRESH16 = "images/general/Refresh16.gif";
    public final static String GENERAL_REFRESH24 = "images/general/Refresh24.gif";
    public final static String GENERAL_REMOVE16 = "images/general/Remove16.gif";
    public final static String GENERAL_REMOVE24 = "images/general/Remove24.gif";
    public final static String GENERAL_REPLACE16 = "images/general/Replace16.gif";
    public final static String GENERAL_REPLACE24 = "images/general/Replace24.gif";
    public final static String GENERAL_SAVE16 = "images/general/Save16.gif";
    public final static String GENERAL_SAVE24 = "images/general/Save24.gif";
    public final static String GENERAL_SAVEALL16 = "images/general/SaveAll16.gif";
    public final static String GENERAL_SAVEALL24 = "images/general/SaveAll24.gif";
    public final static String GENERAL_SAVEAS16 = "images/general/SaveAs16.gif";
    public final static String GENERAL_SAVEAS24 = "images/general/SaveAs24.gif";
    public final static String GENERAL_SEARCH16 = "images/general/Search16.gif";
    public final static String GENERAL_SEARCH24 = "images/general/Search24.gif";
    public final static String GENERAL_SENDMAIL16 = "images/general/SendMail16.gif";
    public final static String GENERAL_SENDMAIL24 = "images/general/SendMail24.gif";
    /**
     * Same file name as MEDIA_STOP16, but in images/general rather than images/media. The two
     * strings differ, so they load separate resources and are cached separately.
     */
    public final static String GENERAL_STOP16 = "images/general/Stop16.gif";
    public final static String GENERAL_STOP24 = "images/general/Stop24.gif";
    public final static String GENERAL_TIPOFTHEDAY16 = "images/general/TipOfTheDay16.gif";
    public final static String GENERAL_TIPOFTHEDAY24 = "images/general/TipOfTheDay24.gif";
    public final static String GENERAL_UNDO16 = "images/general/Undo16.gif";
    public final static String GENERAL_UNDO24 = "images/general/Undo24.gif";
    public final static String GENERAL_ZOOM16 = "images/general/Zoom16.gif";
    public final static String GENERAL_ZOOM24 = "images/general/Zoom24.gif";
    public final static String GENERAL_ZOOMIN16 = "images/general/ZoomIn16.gif";
    public final static String GENERAL_ZOOMIN24 = "images/general/ZoomIn24.gif";
    public final static String GENERAL_ZOOMOUT16 = "images/general/ZoomOut16.gif";
    public final static String GENERAL_ZOOMOUT24 = "images/general/ZoomOut24.gif";

    /**
     * The media group lives under images/media and follows the same paired pattern. Its Stop pair
     * repeats a file name from the general group but stays a separate resource.
     */
    public final static String MEDIA_FASTFORWARD16 = "images/media/FastForward16.gif";
    public final static String MEDIA_FASTFORWARD24 = "images/media/FastForward24.gif";
    public final static String MEDIA_MOVIE16 = "images/media/Movie16.gif";
    public final static String MEDIA_MOVIE24 = "images/media/Movie24.gif";
    public final static String MEDIA_PAUSE16 = "images/media/Pause16.gif";
    public final static String MEDIA_PAUSE24 = "images/media/Pause24.gif";
    public final static String MEDIA_PLAY16 = "images/media/Play16.gif";
    public final static String MEDIA_PLAY24 = "images/media/Play24.gif";
    public final static String MEDIA_REWIND16 = "images/media/Rewind16.gif";
    public final static String MEDIA_REWIND24 = "images/media/Rewind24.gif";
    public final static String MEDIA_STEPBACK16 = "images/media/StepBack16.gif";
    public final static String MEDIA_STEPBACK24 = "images/media/StepBack24.gif";
    public final static String MEDIA_STEPFORWARD16 = "images/media/StepForward16.gif";
    public final static String MEDIA_STEPFORWARD24 = "images/media/StepForward24.gif";
    public final static String MEDIA_STOP16 = "images/media/Stop16.gif";
    public final static String MEDIA_STOP24 = "images/media/Stop24.gif";
    public final static String MEDIA_VOLUME16 = "images/media/Volume16.gif";
    public final static String MEDIA_VOLUME24 = "images/media/Volume24.gif";

    /**
     * The navigation group lives under images/navigation and holds five pairs, all with distinct
     * file names.
     */
    public final static String NAVIGATION_BACK16 = "images/navigation/Back16.gif";
    public final static String NAVIGATION_BACK24 = "images/navigation/Back24.gif";
    public final static String NAVIGATION_DOWN16 = "images/navigation/Down16.gif";
    public final static String NAVIGATION_DOWN24 = "images/navigation/Down24.gif";
    public final static String NAVIGATION_FORWARD16 = "images/navigation/Forward16.gif";
    public final static String NAVIGATION_FORWARD24 = "images/navigation/Forward24.gif";
    public final static String NAVIGATION_HOME16 = "images/navigation/Home16.gif";
    public final static String NAVIGATION_HOME24 = "images/navigation/Home24.gif";
    public final static String NAVIGATION_UP16 = "images/navigation/Up16.gif";
    public final static String NAVIGATION_UP24 = "images/navigation/Up24.gif";

    /**
     * The one entry with no 16/24 pair, and the only one under images/synotra.
     */
    public final static String SYNOTRA_SPLASH = "images/synotra/splash.gif";

    /**
     * The table group lives under images/table. Names differ only by Column or Row and by Delete,
     * InsertAfter or InsertBefore, and each string is a separate key.
     */
    public final static String TABLE_COLUMNDELETE16 = "images/table/ColumnDelete16.gif";
    public final static String TABLE_COLUMNDELETE24 = "images/table/ColumnDelete24.gif";
    public final static String TABLE_COLUMNINSERTAFTER16 = "images/table/ColumnInsertAfter16.gif";
    public final static String TABLE_COLUMNINSERTAFTER24 = "images/table/ColumnInsertAfter24.gif";
    public final static String TABLE_COLUMNINSERTBEFORE16 = "images/table/ColumnInsertBefore16.gif";
    public final static String TABLE_COLUMNINSERTBEFORE24 = "images/table/ColumnInsertBefore24.gif";
    public final static String TABLE_ROWDELETE16 = "images/table/RowDelete16.gif";
    public final static String TABLE_ROWDELETE24 = "images/table/RowDelete24.gif";
    public final static String TABLE_ROWINSERTAFTER16 = "images/table/RowInsertAfter16.gif";
    public final static String TABLE_ROWINSERTAFTER24 = "images/table/RowInsertAfter24.gif";
    public final static String TABLE_ROWINSERTBEFORE16 = "images/table/RowInsertBefore16.gif";
    public final static String TABLE_ROWINSERTBEFORE24 = "images/table/RowInsertBefore24.gif";

    /**
     * The text group lives under images/text. Its AlignCenter, AlignLeft and AlignRight files
     * share names with the general group but sit in their own folder.
     */
    public final static String TEXT_ALIGNCENTER16 = "images/text/AlignCenter16.gif";
    public final static String TEXT_ALIGNCENTER24 = "images/text/AlignCenter24.gif";
    public final static String TEXT_ALIGNJUSTIFY16 = "images/text/AlignJustify16.gif";
    public final static String TEXT_ALIGNJUSTIFY24 = "images/text/AlignJustify24.gif";
    public final static String TEXT_ALIGNLEFT16 = "images/text/AlignLeft16.gif";
    public final static String TEXT_ALIGNLEFT24 = "images/text/AlignLeft24.gif";
    public final static String TEXT_ALIGNRIGHT16 = "images/text/AlignRight16.gif";
    public final static String TEXT_ALIGNRIGHT24 = "images/text/AlignRight24.gif";
    public final static String TEXT_BOLD16 = "images/text/Bold16.gif";
    public final static String TEXT_BOLD24 = "images/text/Bold24.gif";
    public final static String TEXT_ITALIC16 = "images/text/Italic16.gif";
    public final static String TEXT_ITALIC24 = "images/text/Italic24.gif";
    public final static String TEXT_NORMAL16 = "images/text/Normal16.gif";
    public final static String TEXT_NORMAL24 = "images/text/Normal24.gif";
    public final static String TEXT_UNDERLINE16 = "images/text/Underline16.gif";
    public final static String TEXT_UNDERLINE24 = "images/text/Underline24.gif";

    /**
     * Returns the one shared ImageIcon for a name, creating it on the first call and returning
     * that same object on every later call. A caller that changes the returned icon therefore
     * changes it for every other user of that name. Building an ImageIcon from a URL waits for the
     * picture to load, so the first call for a name blocks briefly while later calls only do a
     * table lookup.
     */
    public static ImageIcon getImageIcon(String name)
    {

        // Hashtable refuses null keys, so a null name fails here with a NullPointerException
        // before any loading is tried. The cast holds because only ImageIcon values are ever put
        // into this table.
        ImageIcon ret = (ImageIcon) icons.get(name);

        // A null result can only mean the name was never loaded, because the put below always
        // stores a newly built object and never null.
        if (ret == null)
        {
            // getResource resolves the name against this package. A name with no matching resource
            // gives getResource a null URL, which is passed straight on to ImageIcon.
            ret = new ImageIcon(ImageLibrary.class.getResource(name));
            // Stored under the caller's exact string before returning. For example, a second call
            // with GENERAL_ADD16 finds this entry at the get above and skips getResource and the
            // load entirely.
            icons.put(name, ret);
        }

        // The same instance is returned on the first call and on every hit, so repeated lookups
        // never allocate a new icon.
        return ret;
    }

    /**
     * Returns the one shared Image for a name from the separate image cache. Unlike getImageIcon,
     * the Image comes back before its pixels are read: Toolkit.createImage loads the data only
     * when the image is first drawn or measured. Until then, getWidth and getHeight may report -1
     * to an observer.
     */
    public static Image getImage(String name)
    {
        // retrieve the cached image
        Image ret = (Image) image.get(name);

        // If null then read it in with this classes ClassLoader.
        if (ret == null)
        {
            // createImage, unlike Toolkit.getImage, does not reuse earlier images for the same
            // URL. This table is what keeps the result to one Image per name. A null name already
            // fails at the get above, as it does in getImageIcon.
            ret = Toolkit.getDefaultToolkit().createImage(ImageLibrary.class.getResource(name));
            // Cached before returning so that later calls with the same string return this same
            // Image, even if it has not finished loading.
            image.put(name,ret);
        }

        // Every caller for a name shares this object, so any drawing of it benefits from pixels
        // already loaded by an earlier use.
        return ret;
    }
        }
