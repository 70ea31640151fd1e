/*
 * Serves fixed script texts, grouped by catalog, from a static table that is built once when the
 * class loads. The static initializer fills data with a single catalog keyed ONENOTE, which maps
 * uppercase script names ending in .RSD or .RSB to XML script bodies. getCatalog and getOneNote
 * each return a new instance whose scripts field points at that shared inner table, so every
 * instance for one catalog reads the same map. Lookups on an instance uppercase the requested name
 * before searching. An unknown catalog name gives an instance with its own empty table instead of
 * an error.
 */
package DaldeRex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Instances can only come from the static factories because the constructor is private; each
 * instance is a read view over one name-to-text table.
 */
public class ScriptCatalog {
  /**
   * Maps an uppercased catalog name to its table of scripts. It is assigned and filled only in the
   * static initializer, and afterwards only hasCatalog and getCatalog read it. Hashtable methods
   * synchronize on the table itself.
   */
  private static Hashtable<String, Hashtable<String, String>> data;
  /**
   * Maps script name to script text for this instance's catalog. Once getCatalog finds the
   * catalog, this is the same Hashtable object stored in data, not a copy, so it is shared with
   * every other instance of that catalog.
   */
  private Hashtable<String, String> scripts;

  private ScriptCatalog() {
    // Each instance starts with its own empty table. That table stays in place when getCatalog
    // does not find the requested catalog, so lookups return null or an empty list instead of
    // failing on a null field.
    scripts = new Hashtable<String, String>();
  }

  /**
   * Returns the script text stored under name, ignoring letter case, or null. Example:
   * getScript("sys_tables.rsd") uppercases to SYS_TABLES.RSD and finds the entry, while
   * getScript("SYS_TABLES") finds nothing because the stored key keeps its suffix.
   */
  public String getScript(String name) {
    String res = null;
    String key = null;
    // A null or empty name returns null before toUpperCase runs, so a null name cannot throw
    // NullPointerException here; Hashtable would also reject a null key.
    if ((name == null) || (name.length() <= 0)) {
      return res;
    }
    // Every stored key is already uppercase, so the requested name is folded the same way before
    // the search; toUpperCase uses the default locale.
    key = name.toUpperCase();
    // containsKey guards the get. Hashtable holds no null values, so res stays null exactly when
    // the key is missing.
    if (scripts.containsKey(key)) res = scripts.get(key);
    return res;
  }

  /**
   * Returns this catalog's script names as stored, uppercase with their .RSD or .RSB suffix. They
   * come in the order the Hashtable enumeration yields, which is not the order they were added.
   * For an unknown catalog the table is empty and a zero-length array comes back.
   */
  public String[] listScriptNames() {
    String key = null;
    Enumeration e = scripts.keys();
    // The array is sized from size() before the loop, and num advances once per enumerated key, so
    // every slot is filled when the loop ends.
    String[] names = new String[scripts.size()];
    int num = 0;
    while (e.hasMoreElements()) {
      // Hashtable.keys is used through the raw Enumeration type, so each key needs this cast back
      // to String.
      key = (String) e.nextElement();
      names[num++] = key;
    }
    return names;
  }

  /**
   * True when getScript finds text for name. A null, empty or unknown name gives false, and since
   * Hashtable never stores null values, a present key always gives true.
   */
  public boolean hasScript(String name) {
    return (getScript(name) != null);
  }

  /**
   * Shortcut for getCatalog("OneNote"). getCatalog uppercases the name to ONENOTE, the only key
   * the static initializer puts into data.
   */
  public static ScriptCatalog getOneNote() throws CatalogException {
    return getCatalog("OneNote");
  }

  /**
   * Tells whether data holds a table under the uppercased catalog name, so "onenote" and "OneNote"
   * both give true. A null catalog throws NullPointerException from toUpperCase, unlike getScript,
   * which accepts null.
   */
  public static boolean hasCatalog(String catalog) {
    String key = catalog.toUpperCase();
    return data.containsKey(key);
  }

  /**
   * Always returns a new, non-null instance. When the uppercased catalog is known, its scripts
   * field points at the shared table; otherwise it keeps the empty table from the constructor. An
   * unknown name raises no error here, so only hasCatalog tells the two cases apart. A null
   * catalog throws NullPointerException at toUpperCase.
   */
  public static ScriptCatalog getCatalog(String catalog) throws CatalogException {
    String key = catalog.toUpperCase();
    ScriptCatalog cat = new ScriptCatalog();
    // The table is shared by reference: two calls to getCatalog("OneNote") return distinct objects
    // backed by the same map.
    if (data.containsKey(key)) cat.scripts = data.get(key);
    return cat;
  }

  static {
    // initialize the static data
    data = new Hashtable<String, Hashtable<String, String>>();
    // initialize OneNote
    String key = "OneNote".toUpperCase();
    // The catalog key comes from the same toUpperCase call that hasCatalog and getCatalog use, so
    // it is stored as ONENOTE and matches names that differ from it only in letter case.
    Hashtable<String, String> table = new Hashtable<String, String>();
    // The inner table goes into data while still empty. The puts below write into that same
    // object, so the catalog holds all nineteen scripts once the initializer finishes.
    data.put(key, table);
    // name and text are reused for every entry: each block assigns both and then puts the pair.
    // The put must follow both assignments, or the previous script's text would be stored under
    // the new name.
    String name = null;
    String text = null;
    // Script names are written uppercase with their suffix because getScript uppercases lookups
    // but neither adds nor strips suffixes; a key with lowercase letters here could never be
    // found.
    name = "SYS_CONNECT.RSD";
    // Declares no columns or inputs and makes a single call to the connection test operation,
    // pushing nothing back.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">"+
      "  </rsb:info>    <rsb:call op=\"onenoteadoTestConnection\"/>  </rsb:script>";
    table.put(name, text);
    name = "SYS_DATA.RSD";
    // One body answers four request methods. GET calls the search operation and POST the insert
    // operation, each pushing its rows, while MERGE and DELETE throw code 500, so this table
    // supports only reads and inserts. Id is the key attribute, Table is the one required input,
    // and the * input admits inputs that vary by table.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data.\">"+
      "    <attr name=\"Id\" desc=\"Name of the item being passed in.\" key=\"true\" />"+
      "    <input name=\"*\" desc=\"Input varies depending on the table.\" />"+
      "    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />"+
      "    <input name=\"Filter\" desc=\"An optional custom filter that can be used instead of the one generated from the query.\"/>"+
      "    <input name=\"QueryOptions\" desc=\"\"/>"+
      "    <input name=\"InlineColumns\" desc=\"In-line columns to return. In-line columns are entities associated with the row.\"/>"+
      "    <input name=\"InlineData\" desc=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\"/>"+
      "    <input name=\"DirectUrl\" desc=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\"/>"+
      "  </rsb:info>"+
      "  <rsb:script method=\"GET\">"+
      "    <rsb:call op=\"onenoteadoExecuteSearch\" in=\"_input\">"+
      "      <rsb:push/>"+
      "    </rsb:call>"+
      "  </rsb:script>"+
      "  <rsb:script method=\"POST\">"+
      "    <rsb:call op=\"onenoteadoExecuteInsert\" input=\"_input\">"+
      "      <rsb:push />"+
      "    </rsb:call>"+
      "  </rsb:script>"+
      "  <rsb:script method=\"MERGE\">"+
      "    <rsb:throw code=\"500\" desc=\"Updates are not supported for this table.\"/>"+
      "  </rsb:script>"+
      "  <rsb:script method=\"DELETE\">"+
      "    <rsb:throw code=\"500\" desc=\"Deletes are not supported for this table.\"/>"+
      "  </rsb:script>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_INDEXES.RSD";
    // Unlike the scripts that call an onenoteado operation, this one pushes the core index-listing
    // operation directly. TableName is its only input, and its columns give index and column
    // names, catalog, schema, uniqueness, primary-key flag, type and sort order.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"+
      "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"+
      "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"+
      "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"+
      "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"+
      "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"+
      "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"+
      "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"+
      "    <attr name=\"Type\"                         desc=\"The type of the column.\" />"+
      "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"+
      "        <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"+
      "  </rsb:info>"+
      "  <rsb:push op=\"coreListIndexes\" />"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_TABLECOLUMNS.RSD";
    // Lists column metadata for the table named by TableName: name, key and read-only flags, data
    // type and description, all pushed from the list-columns call.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\">"+
      "    <attr name=\"ColumnName\" desc=\"The name of the column.\" />"+
      "    <attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />"+
      "    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />"+
      "    <attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />"+
      "    <attr name=\"Description\" desc=\"The description of the column.\" />"+
      "    <input name=\"TableName\" desc=\"The name of the table to describe.\" />"+
      "  </rsb:info>"+
      "  <rsb:call op=\"onenoteadoListColumns\" >"+
      "    <rsb:push />"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_TABLES.RSD";
    // Runs two calls in order, listing tables and then views, and pushes the rows of both, so one
    // result set holds tables and views together.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "     <rsb:info title=\"sys_tables\" description=\"This lists the available tables.\">"+
      "         <attr   name=\"Id\"                                            />"+
      "         <attr   name=\"SchemaName\"                                    />"+
      "         <attr   name=\"CatalogName\"                                   />"+
      "         <attr   name=\"TableType#\"                                     />"+
      "         <attr   name=\"TableName\"     desc=\"The name of the table.\"   />"+
      "     </rsb:info>"+
      "     <rsb:call op=\"onenoteadoListTables\">"+
      "         <rsb:push />"+
      "     </rsb:call>"+
      "     <rsb:call op=\"onenoteadoListViews\">"+
      "         <rsb:push />"+
      "     </rsb:call>"+
      " </rsb:script>";
    table.put(name, text);
    // From here most names end in .RSB, and their bodies declare input and output parameters
    // instead of attr columns.
    name = "COPYNOTEBOOK.RSB";
    // The copy, create, download and page scripts share one pattern: set operationName, call the
    // execute-operation op with its result bound to out, and push that item. Here operationName is
    // copyNotebook and NotebookId is the only required input; GroupId, UserId and RenameAs are
    // optional.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"CopyNotebook\" description=\"Copies a notebook to the Notebooks folder in the destination Documents library. The folder is created if it doesn't exist.\">"+
      "    <input name=\"NotebookId\"    required=\"true\"    desc=\"The id of the notebook that you want to copy.\" />"+
      "\t<input name=\"GroupId\" \t    required=\"false\"   desc=\"The id of the group to copy to. Use only when copying to an Office 365 group.\" />"+
      "\t<input name=\"UserId\" \t    required=\"false\"   desc=\"The id of the user to copy to. Use only when copying to an Office 365 user.\" />"+
      "\t<input name=\"RenameAs\" \t    required=\"false\"   desc=\"The name of the copy. Defaults to the name of the existing item.\"  />"+
      "\t<output name=\"Status\"       desc=\"Status of the copying operation.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"copyNotebook\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "COPYPAGE.RSB";
    // Same pattern with operationName copyPage; both PageId and SectionId are required, and
    // GroupId and UserId are optional.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"CopyPage\" description=\"Copies a page to a specific section.\">"+
      "\t<input name=\"PageId\"        required=\"true\"    desc=\"The id of the page that you want to copy.\" />"+
      "\t<input name=\"SectionId\"     required=\"true\"    desc=\"The id of the section that you want to copy.\" />"+
      "\t<input name=\"GroupId\" \t    required=\"false\"   desc=\"The id of the group to copy to. Use only when copying to an Office 365 group.\" />"+
      "    <input name=\"UserId\" \t    required=\"false\"   desc=\"The id of the user to copy to. Use only when copying to an Office 365 user.\" />"+
      "\t<output name=\"Status\"   desc=\"Status of the copying operation.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"copyPage\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "COPYSECTION.RSB";
    // Same pattern with operationName copySection. Only SectionId is required; the destination is
    // given by NotebookId or SectionGroupId, and the script itself enforces neither.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"CopySection\" description=\"Copies a section to a specific notebook or section group.\">"+
      "    <input name=\"SectionId\"         required=\"true\"    desc=\"The Id of the section that you want to copy.\" />"+
      "\t<input name=\"GroupId\" \t        required=\"false\"   desc=\"The Id of the group to copy to. Use only when copying to an Office 365 group.\" />"+
      "    <input name=\"UserId\" \t        required=\"false\"   desc=\"The Id of the user to copy to. Use only when copying to an Office 365 user.\" />"+
      "\t<input name=\"NotebookId\" \t    required=\"false\"   desc=\"The Id of the destination notebook. Either this, or SectionGroupId should be specified.\" />"+
      "\t<input name=\"SectionGroupId\"    required=\"false\"   desc=\"The Id of the destination section group. Either this, or NotebookId should be specified.\" />"+
      "\t<input name=\"RenameAs\" \t        required=\"false\"   desc=\"The name of the copy. Defaults to the name of the existing item.\"  />"+
      "\t<output name=\"Status\"           desc=\"Status of the copying operation.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"copySection\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "CREATEPAGE.RSB";
    // Same pattern with operationName CreatePage, where SectionId is required. Page content can
    // come from Content, from the file at File, or from ContentStream, which is marked as stream
    // input. The outputs are the new page's Id, Status and Title.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"CreatePage\" description=\"Creates a new page for the specified section\">"+
      "\t<input name=\"SectionId\"     required=\"true\"    desc=\"The id of the page.\"                                               />"+
      "    <input name=\"Content\"       required=\"false\"   desc=\"The html content of the page.\"                                     />"+
      "    <input name=\"File\"          required=\"false\"   desc=\"The path of the file containing the html content of the page.\"     />"+
      "\t<input name=\"GroupId\"       required=\"false\"   desc=\"The id of the group.\"                                              />"+
      "\t<input name=\"UserId\"        required=\"false\"   desc=\"The id of the User\"                                                />"+
      "    <input name=\"ContentStream\" required=\"false\"   desc=\"The content as InputStream to be uploaded when File (Path) is not specified\"    streaminput=\"true\"/>"+
      "    <output name=\"Id\"                              desc=\"The Id of the created page.\"  />"+
      "    <output name=\"Status\"                          desc=\"Status of the create page operation.\"/>"+
      "    <output name=\"Title\"                           desc=\"Title of the page created.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"CreatePage\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "DOWNLOADDOCUMENT.RSB";
    // Same pattern with operationName DownloadDocument and ResourceId required. By the input
    // descriptions, the data is saved to LocalPath if given, else written to the FileStream output
    // stream, else returned in FileData using Encoding, which defaults to BASE64.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"DownloadDocument\" description=\"To download the file or image resource object\">"+
      "    <input name=\"ResourceId\"    required=\"true\"    desc=\"The Id of the file/image to download.\" />"+
      "\t<input name=\"GroupId\" \t    required=\"false\"   desc=\"The group id of the resource id.\" />"+
      "\t<input name=\"UserId\" \t    required=\"false\"   desc=\"The user id of the resource id.\" />"+
      "\t<input name=\"Name\" \t        required=\"false\"   desc=\"The name of the file/image to download (you can set manually the correct name of the file, or you can set another name). FileName should contain the file format as well. Example: Test.jpg\"  />"+
      "\t<input name=\"LocalPath\" \trequired=\"false\"   desc=\"The local path to save the files/image to.\"  />"+
      "\t<input name=\"Encoding\"                         desc=\"The FileData input encoding type.\" values=\"NONE,BASE64\" default=\"BASE64\" />"+
      "\t<input name=\"FileStream\"    required=\"false\"   desc=\"An instance of an output stream where file data is written to. Only used if LocalPath is not provided.\" streamoutput=\"true\"  />"+
      "\t<output name=\"FullName\"       desc=\"The name of the downloaded file/image.\"/>"+
      "\t<output name=\"FullPath\"       desc=\"The full path (including name) of the downloaded file.\"/>"+
      "\t<output name=\"Status\"         desc=\"Status of the downloading document operation.\"/>"+
      "\t<output name=\"FileData\"       desc=\"If the LocalPath and FileStream are not provided, this contains the content of the file.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"DownloadDocument\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "GETADMINCONSENTURL.RSB";
    // Calls the admin-consent URL operation directly without setting operationName, and pushes its
    // URL output; CallbackUrl, State and Scope are all optional.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"GetAdminConsentURL\" \t\tdescription=\"Gets the admin consent URL that must be opened separately by an admin of a given domain to grant access to your application. Only needed when using custom OAuth credentials.\">"+
      "    <input name=\"CallbackUrl\"   desc=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL in the Azure AD app settings.\"/>"+
      "    <input name=\"State\"         desc=\"The same value for state that you sent when you requested the authorization code.\" />"+
      "    <input name=\"Scope\"         desc=\"A space-separated list of scopes to request from the Admin. The default value is 'https://graph.microsoft.com/group.read.all https://graph.microsoft.com/user.read.all https://graph.microsoft.com/notes.readwrite.all'\"   />"+
      "    \t<output name=\"URL\"          desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"+
      "  </rsb:info>"+
      "  <rsb:call op=\"onenoteadoGetAdminOAuthAuthorizationURL\" >"+
      "    <rsb:push />"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "GETOAUTHACCESSTOKEN.RSB";
    // Sets operationName and an OAuthEndpointVersion of 2.0 before the token call. AuthMode
    // accepts APP or WEB and defaults to APP. The outputs are the access token, its ExpiresIn
    // lifetime and a refresh token.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"GetOAuthAccessToken\"   description=\"Gets an authentication token from OneNote.\">"+
      "    <input name=\"AuthMode\"                                                                          desc=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\" values=\"APP, WEB\"                default=\"APP\"/>"+
      "    <input name=\"CallbackUrl\"                                                                       desc=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL you have specified in the Azure AD app settings. \"/>"+
      "    <input name=\"Verifier\"                                                                          desc=\"The verifier returned from Azure AD after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>"+
      "    <input name=\"Scope\"                                                                             desc=\"A space-separated list of scopes to request from the user. When OAuthGrantType='CODE', the default value is 'offline_access https://graph.microsoft.com/User.ReadWrite https://graph.microsoft.com/User.ReadBasic.All https://graph.microsoft.com/User.Read https://graph.microsoft.com/notes.readwrite.all'. But when OAuthGrantType='CLIENT', a scope of 'https://graph.microsoft.com/.default' is used. '/.default' picks up whatever permissions your app already has.\"/>"+
      "    <input name=\"State\"                                                                             desc=\"An arbitrary string of your choosing that is returned to your app; a successful roundtrip of this string helps ensure that your app initiated the request.\" />"+
      "    <input name=\"Prompt\"                                                                            description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />"+
      "\t<output name=\"OAuthAccessToken\"                                         desc=\"The access token used for communication with OneNote.\"/>"+
      "    <output name=\"ExpiresIn\"                                                desc=\"The remaining lifetime on the access token. A -1 denotes that it will not expire.\"/>"+
      "    <output name=\"OAuthRefreshToken\"                                        desc=\"Refresh token to renew the access token.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\"           value=\"GetOAuthAccessToken\" />"+
      "  <rsb:set attr=\"OAuthEndpointVersion\"    value=\"2.0\" />"+
      "  <rsb:call op=\"onenoteadoGetOAuthAccessToken\">"+
      "    <rsb:push/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "GETOAUTHAUTHORIZATIONURL.RSB";
    // Calls the authorization-URL operation without setting operationName or an endpoint version,
    // and pushes the URL output.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"GetOAuthAuthorizationURL\" \t\tdescription=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the auth token from this URL.\">"+
      "    <input name=\"CallbackUrl\"                   desc=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL in the Azure AD app settings.\"/>"+
      "    <input name=\"State\"                         desc=\"The same value for state that you sent when you requested the authorization code.\" />"+
      "    <input name=\"Scope\"                         desc=\"A space-separated list of scopes to request from the user. When OAuthGrantType='CODE', the default value is 'offline_access https://graph.microsoft.com/group.read.all https://graph.microsoft.com/user.read.all https://graph.microsoft.com/notes.readwrite.all'. But when OAuthGrantType='CLIENT', a scope of 'https://graph.microsoft.com/.default' is used. '/.default' picks up whatever permissions your app already has.\" />"+
      "    <input name=\"Prompt\"                        description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />"+
      "    \t<output name=\"URL\"  desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"+
      "  </rsb:info>\t\t  "+
      "  <rsb:call op=\"onenoteadoGetOAuthAuthorizationURL\">"+
      "    <rsb:push/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "GETPAGES.RSB";
    // Same operationName pattern with GetPages and PageId required; the single output, Content,
    // carries the page HTML.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"GetPages\" description=\"The HTML content of the particular Page\">"+
      "\t<input name=\"PageId\"        required=\"true\"    desc=\"The id of the page.\" />"+
      "\t<input name=\"GroupId\"       required=\"false\"   desc=\"The id of the group.\" />"+
      "\t<input name=\"UserId\"        required=\"false\"   desc=\"The id of the User\" />"+
      "    <output name=\"Content\"    desc=\"The HTML content of the particular Page.\"/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"operationName\" value=\"GetPages\"/>"+
      "  <rsb:call op=\"onenoteadoExecuteOperation\" out=\"out\">"+
      "    <rsb:push item=\"out\"/>"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "REFRESHOAUTHACCESSTOKEN.RSB";
    // Calls the same token operation as GETOAUTHACCESSTOKEN but first sets _input.GrantType to
    // REFRESH and authMode to WEB. The required OAuthRefreshToken input supplies the token to
    // renew.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with various OneNote services.\">"+
      "    <input name=\"OAuthRefreshToken\"     desc=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" />"+
      "\t<output name=\"OAuthAccessToken\"     desc='The authentication token returned from Azure AD. This can be used in subsequent calls to other operations for this particular service.'/>"+
      "\t<output name=\"OAuthRefreshToken\"    desc='A token that may be used to obtain a new access token.'/>"+
      "\t<output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>"+
      "  </rsb:info>"+
      "  <rsb:set attr=\"_input.GrantType\"  value=\"REFRESH\" />"+
      "  <rsb:set attr=\"authMode\"          value=\"WEB\"/>"+
      "  <rsb:set attr=\"OAuthEndpointVersion\"    value=\"2.0\" />"+
      "  <rsb:call op=\"onenoteadoGetOAuthAccessToken\">"+
      "    <rsb:push />"+
      "  </rsb:call>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_ACTIVATELICENSE.RSB";
    // Hidden through other:ishidden and given an empty description; it pushes the core
    // license-install operation, with ProductKey and FileLocation both required.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"+
      "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"+
      "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"+
      "  </rsb:info>"+
      "  <rsb:push op=\"coreInstallLicense\"/>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_CLEARMETADATACACHE.RSB";
    // Hidden; it pushes the core metadata-cache clearing operation. CacheType is limited to All,
    // Tables, Views, TableColumns, Procedures or ProcedureParameters, and Name gives one table or
    // procedure.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"+
      "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"+
      "    <input name=\"Name\" desc=\"The table or procedure name.\"/>"+
      "  </rsb:info>"+
      "  <rsb:push op=\"coreClearMetadataCache\"/>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_INSTALLTRIALLICENSE.RSB";
    // Pushes the same core license-install operation as SYS_ACTIVATELICENSE; only the inputs
    // differ, here Name, Email and FileLocation, all required.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"+
      "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"+
      "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"+
      "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"+
      "  </rsb:info>"+
      "  <rsb:push op=\"coreInstallLicense\"/>"+
      "</rsb:script>";
    table.put(name, text);
    name = "SYS_EXTENSIONCOLUMNS.RSD";
    // Declares metadata only, with no call or push, and is flagged internal. Its one column,
    // NextPageToken, is a string of size 255 marked as an api_call extension.
    text = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
      "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"+
      "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"+
      "  </rsb:info>"+
      "</rsb:script>";
    // This last put completes the ONENOTE table. Both static fields are private and nothing else
    // in the class adds entries, so the catalog holds exactly these nineteen scripts.
    table.put(name, text);
  }
}
