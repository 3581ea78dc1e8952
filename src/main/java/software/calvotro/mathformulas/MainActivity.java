/*
 * Hosts one fragment container and drives navigation between section theme lists, formula lists,
 * formula details, collection editing and help. Every screen replaces the container's content and
 * goes on the framework back stack under the name "Table_" plus the current section id. The
 * section id saved through AppsPrefs is shared state: it picks toolbar titles, names back-stack
 * entries and decides which menu appears. Fragments call back through the implemented listener
 * interfaces, and onBackPressed uses back-stack depth to undo toolbar, icon and background
 * changes. A banner, interstitial ads and a rating dialog are driven from lifecycle calls and a
 * back-press counter.
 */
package software.calvotro.mathformulas;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import static software.calvotro.mathformulas.Constants.ARG_FORMULA_ID;
import static software.calvotro.mathformulas.Constants.ARG_SECTION_ID;
import static software.calvotro.mathformulas.Constants.ARG_THEMES_ID;
import static software.calvotro.mathformulas.Constants.CREATE_COLLECTION_DIALOG;

public class MainActivity extends AppCompatActivity
        implements ThemeListener,
        FormulaListener, ActivityState,
        AddFormulasInCollectionsListener, InfoFragmentListener {

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    /**
     * Set only by onFormulaLongClick and cleared by setBaseState; the multi-choice menu items and
     * back press in multi-choice mode call it, so it must be non-null whenever isFormulaLongClick
     * is true.
     */
    private LFAListener lfaListener;
    /**
     * Bundle from onCreate, kept only while onCreate runs; later callbacks pass null to
     * createListThemes, so after recreation their rebuilds still replace the screen.
     */
    private Bundle mSavedInstanceState;

    private AdView adView;

    // переменная нужна для того, чтобы отслеживать
    // кнопку Home(бутерброд->стрелочка) - navDrawer
    private boolean ifHomeButtonIsArrow = false;

    // переменная нужна для того, переопределения кнопки
    // назад(FormulaFragment)
    private boolean isFormulaLongClick = false;

    // ID секции и формулы, открытой в FormulaDetailFragment,
    // обернутые в массивы для передачи в AddFormulasInCollectionFragment
    private int[] frgDetailSectionID = new int[1];
    private int[] frgDetailFormulaID = new int[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The toolbar must be set up first, because setUpNavDrawer wires the navigation button
        // only when mToolbar was found, and the navigation callbacks write to the toolbar.
        setUpToolbar();
        setUpNavDrawer();
        // The drawer's picks come after any restore, so they always build their section.
        setUpNavigationView(null);

        // On first entry the help screen is pushed directly under the name Table_0 and the info
        // section is saved as current, so a later section switch pops it by that name.
        if(AppsPrefs.isFirstEntry(this)){
            // при первом входе создаем эту коллекцию, чтобы заполнить ее, если
            // нужно будет
            Collection.onCreateCollection(this, getApplicationContext().getResources()
                    .getString(R.string.collection_liked));
            //создаем HelpFragment
            AppsPrefs.saveCurrentTable(this, MainActivityConstants.INFO_FRAGMENT);

            HelpFragment helpFragment = new HelpFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, helpFragment)
                    .addToBackStack("Table_" + MainActivityConstants.INFO_FRAGMENT)
                    .commit();
        }else {
            // Otherwise the last section saved in AppsPrefs is reopened.
            createListThemes(savedInstanceState, AppsPrefs.getLastTable(this));
        }
        setSmartBanner();
        mSavedInstanceState = null;
    }

    @Override
    public void onPause() {
        // Guarded because adView is assigned only by setSmartBanner at the end of onCreate.
        if(adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView != null)
            adView.resume();

        // The title is recomputed from the saved section each time the activity returns to the
        // foreground.
        mToolbar.setTitle(getToolbarsTitle(AppsPrefs.getLastTable(this)));
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses among three menus: the base menu normally, and in multi-choice mode either a
        // delete-only menu inside the collection section or the add menu elsewhere; every
        // supportInvalidateOptionsMenu call reruns this choice.
        if (!isFormulaLongClick) {
            getMenuInflater().inflate(R.menu.base_main, menu);
        } else {
            //Если открыта коллекция, то нужно убрать кнопку "добавить формулы"
            if (AppsPrefs.getLastTable(this) == MainActivityConstants.COLLECTION_TABLE) {
                getMenuInflater().inflate(R.menu.multi_choice_del_formulas, menu);}
            else {
                getMenuInflater().inflate(R.menu.multi_choice_main, menu);
            }}

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A create dialog; the callback that rebuilds the list is attached only while the
            // collection section is current, since the list on screen is then the collection list.
            case R.id.item_create_collection:
                CollectionDialogs cd = new CollectionDialogs();
                cd.setTypeOfDialog(CREATE_COLLECTION_DIALOG);
                if(AppsPrefs.getLastTable(this) == MainActivityConstants.COLLECTION_TABLE)
                    cd.setCreateNewCollectionListener(new CreateNewCollectionListener() {
                        @Override
                        public void createNewCollectionListener() {
                            createListThemes(mSavedInstanceState,
                                    MainActivityConstants.COLLECTION_TABLE);
                        }});
                cd.show(getFragmentManager(), "CollectionDialogs");
                break;
            case R.id.f_detail_menu_item_add_formulas:
                // добавляем в коллекции формулу, открытую в FormulaDetailFragment
                mToolbar.setTitle(getApplicationContext()
                        .getResources().getString(R.string.add_formulas));

                // Pushes the add screen with the section and formula ids recorded by the last
                // onFormulaClick, using the two-array form of setID.
                AddFormulasInCollectionFragment fragment
                        = new AddFormulasInCollectionFragment();
                //устанавливаем наш ключ
                fragment.setID(frgDetailSectionID, frgDetailFormulaID);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("Table_"
                                + AppsPrefs.getLastTable(this))
                        .commit();
                break;
            // Both multi-choice actions only end the mode through the listener stored by
            // onFormulaLongClick; these items are inflated only while that mode is on, so the
            // listener is set.
            case R.id.menu_item_del_formulas:
                lfaListener.endMultiChoiceMode();
                break;
            case R.id.menu_item_add_formulas:
                lfaListener.endMultiChoiceMode();
                break;
            default:
                // Unhandled ids go to the superclass; returning true marks the handled ones as
                // consumed.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Правильно настраиваем состояние MainActivity после работы с AddFragment
     * после возвращения из FormulaFragment
     */
    @Override
    public void setBaseState(boolean ifAddFormulas) {
        if (!ifAddFormulas) {
            // единственное отличие от других после вызова этого метода
            mToolbar.setTitle(getToolbarsTitle(AppsPrefs.getLastTable(this)));
        }
        //остальное одинаково
        isFormulaLongClick = false;
        // Dropping the listener together with clearing the flag returns onBackPressed and the menu
        // to normal behaviour.
        lfaListener = null;
        // Reruns onCreateOptionsMenu, so the base menu replaces the multi-choice one.
        supportInvalidateOptionsMenu();
    }

    /**
     * обновляем список формул коллекции после удаления формул.
     *
     * @param collectionID - id коллекции, к которой нужно обновить адаптер.
     */
    @Override
    public void updateCollectionAfterDeleteFormulas(int collectionID) {
        updateListFormulasInCollection(collectionID);
    }

    /**
     * После того как пользователь нажимает на Collection
     * или Themes (Section)
     *
     * @param sectionID,    полученное от родительского фрагмента
     * @param position      полученное от родительского фрагмента
     */
    @Override
    public void onThemeClick(int sectionID, int position) {
        //изменяем icon у NavigationDrawer
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Makes the toolbar navigation button act as back; see the click handler in
        // setUpNavDrawer.
        ifHomeButtonIsArrow = true;

        //убираем фон
        mDrawerLayout.setBackgroundColor(Color.TRANSPARENT);
        //создаем Bundle, чтобы передать в ListFormulasFragment
        Bundle args = new Bundle();
        //передаем постоянные данные по секции
        args.putInt(ARG_SECTION_ID, sectionID);
        // Theme ids are one-based while list positions start at 0, so position 0 opens theme 1.
        int themesID = position + 1;
        args.putInt(ARG_THEMES_ID, themesID);
        //создаем ListFormulasFragment
        ListFormulasFragment formulasListFragment = new ListFormulasFragment();
        formulasListFragment.setArguments(args);

        //запускаем наш ListFormulas
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, formulasListFragment)
                .addToBackStack("Table_" + AppsPrefs.getLastTable(this))
                .commit();
    }

    /**
     * пересоздает список коллекций
     */
    @Override
    public void changeThemeAdapter() {
        // Always rebuilds the collection section list, whatever section is saved.
        createListThemes(mSavedInstanceState, MainActivityConstants.COLLECTION_TABLE);
    }

    /**
     * в случае если это не long click, создает
     * FormulaDetailFragment (с полной инфой о формуле)
     *
     * @param sectionID     - int - ID Таблицы где лежит формула
     * @param formulaID     - int - ID формулы
     */
    @Override
    public void onFormulaClick(int sectionID, int formulaID) {
        // The menu is invalidated so it is rebuilt for the detail screen.
        supportInvalidateOptionsMenu();
        this.mDrawerLayout.setBackgroundColor(Color.TRANSPARENT);

        // Kept so the detail menu's add action can hand this exact formula to
        // AddFormulasInCollectionFragment.
        this.frgDetailSectionID[0] = sectionID;
        this.frgDetailFormulaID[0] = formulaID;
        // создаем bundle для передачи данных
        Bundle args = new Bundle();
        //передаем постоянные данные по секции
        args.putInt(ARG_SECTION_ID, sectionID);
        //передаем постоянные данные по формуле
        args.putInt(ARG_FORMULA_ID, formulaID);
        //Создаем fragment
        FormulaDetailFragment formulaDetailFragment = new FormulaDetailFragment();
        //Вкладываем данные в fragment
        formulaDetailFragment.setArguments(args);
        //запускает этот fragment
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, formulaDetailFragment)
                .addToBackStack("Table_" + AppsPrefs.getLastTable(this))
                .commit();
    }

    /**
     * Запускает режим множественного выбора формул
     * при длинном нажатии (удаление и добавление формул).
     * Сохраняем ссылку на LFAListener, чтобы управлять выбором из меню.
     */
    @Override
    public void onFormulaLongClick(LFAListener lfaListener) {
        // Kept until setBaseState clears it; menu actions and the back press use it in the
        // meantime.
        this.lfaListener = lfaListener;

        isFormulaLongClick = true;
        // изменяем title для CAB
        mToolbar.setTitle(getResources().getString(R.string.formula_selected));

        // Rebuilding the menu now selects a multi-choice menu, because isFormulaLongClick is set.
        supportInvalidateOptionsMenu();
    }

    /**
     * обновляем collectionID и тем самым обновляем
     * адаптер
     *
     * @param collectionID - int - id коллекции
     */
    @Override
    public void changeFormulaAdapter(int collectionID) {
        updateListFormulasInCollection(collectionID);
    }

    /**
     * Called from multi-choice selection: the three parallel arrays identify each selected formula
     * and go to the three-argument setID, unlike the two-array form used from the detail menu.
     */
    @Override
    public void startAddFormulasInCollectionsFragment(int[] uniqueID, int[] sectionID,
                                                      int[] formulaID) {
        // меняем заголовок на add Formulas
        mToolbar.setTitle(getApplicationContext().getResources().getString(R.string.add_formulas));
        //создаем AddFormulasFragment
        AddFormulasInCollectionFragment fragment = new AddFormulasInCollectionFragment();
        //устанавливаем наш ключ
        fragment.setID(uniqueID, sectionID, formulaID);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack("Table_" + AppsPrefs.getLastTable(this))
                .commit();
    }

    @Override
    public void createHelpFragment() {
        //изменяем стрелочку в toolbar
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        ifHomeButtonIsArrow = true;

        //создаем HelpFragment(как в onCreate())
        HelpFragment helpFragment = new HelpFragment();
        // Named Table_0, like the first-entry help screen, whichever section is current.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, helpFragment)
                .addToBackStack("Table_" + MainActivityConstants.INFO_FRAGMENT)
                .commit();

    }

    /**
     * отмечает, что первый вход уже был,
     * и обнуляет счетчик входов
     */
    @Override
    protected void onStop() {
        AppsPrefs.saveFirstEntry(this);
        AppsPrefs.clearNumEntry(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Normal navigation path; in multi-choice mode a back press only ends the selection and
        // never pops the stack.
        if (!isFormulaLongClick) {
            // диалог оценки или межстраничная реклама в зависимости от счетчика входов
            if (!AppsPrefs.isFirstEntry(this)
                    && AppsPrefs.getNumEntry(this) == 7 && AppsPrefs.getRating(this) == 0){
                // чтобы потом посчитать, когда нужно отобразить next
                AppsPrefs.saveNumEntry(this);

                RateDialog rd = new RateDialog();
                rd.show(getFragmentManager(), "RateDialog");
            }else if (!AppsPrefs.isFirstEntry(this)
                    && AppsPrefs.getNumEntry(this) == 5){
                // Only at a count of exactly 5 is an interstitial requested; the counter advances
                // here too, so an ad that never loads is not asked for again on every press and
                // the count can climb on to the rating dialog at 7.
                runInterstitialAds();
                AppsPrefs.saveNumEntry(this);
            } else {
                AppsPrefs.saveNumEntry(this);
            }

            // Depth of the framework back stack decides what to undo before popping.
            int entryBackStack = getFragmentManager().getBackStackEntryCount();

            Log.d("LOGOVKA", String.valueOf(AppsPrefs.getNumEntry(this)));

            switch (entryBackStack) {
                // With only the section's root entry left, the press finishes the activity; the
                // superclass would pop that entry first and leave an empty screen.
                case 1:
                    // приложение закрывается
                    finish();
                    break;
                // Leaving depth 2 returns to the section's root list, so the arrow and transparent
                // background set by onThemeClick are reverted.
                case 2:
                    // мы вышли из Списка формул
                    ifHomeButtonIsArrow = false;

                    //изменяем стрелочку на бутерброд в toolbar
                    mToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
                    // включаем фон обратно
                    mDrawerLayout.setBackgroundColor(Color.WHITE);

                    getFragmentManager().popBackStack();
                    break;
                // Title and menu are restored because the detail or add screen on top changed
                // them.
                case 3:
                    // при возвращении из FormulaDetFrag нужно
                    // поменять заголовок на старый ToolBar

                    mToolbar.setTitle(getToolbarsTitle(AppsPrefs.getLastTable(this)));
                    supportInvalidateOptionsMenu();

                    getFragmentManager().popBackStack();
                    break;
                case 4:
                    // возвращаем заголовок к прежнему
                    mToolbar.setTitle(getToolbarsTitle(AppsPrefs.getLastTable(this)));

                    getFragmentManager().popBackStack();
                    break;
                // Deeper stacks just pop, with no toolbar changes.
                default:
                    getFragmentManager().popBackStack();
                    break;
            }
        }else {
            // реализуем поддержку окончания мульти Choice Contextual Mode
            // меняем TitleToolbar
            mToolbar.setTitle(getToolbarsTitle(AppsPrefs.getLastTable(this)));
            isFormulaLongClick = false;
            // The flag is cleared here rather than through setBaseState, so lfaListener stays
            // assigned.
            lfaListener.cancelMultiChoiceMode(false);
            supportInvalidateOptionsMenu();
        }
    }

    //-ADDITIONAL METHODS

    /**
     *  Устанавливаем Toolbar и связываем его с ActionBar.
     */
    private void setUpToolbar() {
        this.mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /*
    * Настраиваем navDrawer:
    * включаем кнопку навигации в ActionBar, ставим иконку бутерброда
    * и обработчик нажатия на нее
    * */
    private void setUpNavDrawer() {
        mDrawerLayout = findViewById(R.id.navigationDrawer);

        // The navigation icon and click handler are wired only when the layout has a toolbar.
        if (mToolbar != null) {
            //getSupportActionBar не может быть null
            assert getSupportActionBar() != null;

            //включаем кнопку для открытия drawer
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // устанавливаем icon - бутерброд для NavigationDrawer
            mToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);

            // One button either opens the drawer or acts as back, switched by ifHomeButtonIsArrow,
            // which every push and pop keeps in step with the icon it sets.
            mToolbar.setNavigationOnClickListener(v -> {
                if (ifHomeButtonIsArrow) {
                    // стрелочка работает как кнопка back
                    onBackPressed();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
    }

    private void setUpNavigationView(final Bundle savedInstanceState) {
        NavigationView mNavigationView = findViewById(R.id.navigationView);

        // чтобы при открытии navDrawer
        // был выделен последний элемент
        if (AppsPrefs.getLastTable(this) != 0) {
            // Menu items are ordered as section id minus one, so ALGEBRA_TABLE 1 checks item 0 and
            // COLLECTION_TABLE 4 checks item 3; the info section 0 is skipped.
            mNavigationView.getMenu().
                    getItem(AppsPrefs.getLastTable(this) - 1).setChecked(true);
        }

        // Every item closes the drawer and reloads its section through createListThemes, which
        // also clears the old section's back-stack entries.
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            if (mDrawerLayout != null)
                mDrawerLayout.closeDrawers();

            switch (menuItem.getItemId()) {
                case R.id.itemAlgebra:
                    menuItem.setChecked(true);

                    createListThemes(savedInstanceState, MainActivityConstants.ALGEBRA_TABLE);
                    break;
                case R.id.itemPlanimetry:
                    menuItem.setChecked(true);

                    createListThemes(savedInstanceState, MainActivityConstants.PLANIMETRY_TABLE);
                    break;
                case R.id.itemStereometry:
                    menuItem.setChecked(true);


                    createListThemes(savedInstanceState, MainActivityConstants.STEREOMETRY_TABLE);
                    break;
                case R.id.itemCollection:
                    menuItem.setChecked(true);

                    createListThemes(savedInstanceState, MainActivityConstants.COLLECTION_TABLE);
                    break;
                case R.id.itemInfo:
                    menuItem.setChecked(true);
                    createListThemes(savedInstanceState, MainActivityConstants.INFO_FRAGMENT);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Метод для создания списка тем по секции
     * (или InfoFragment для секции информации)
     *
     * @param savedInstanceState - нужно для того чтобы не пересоздавать
     *                           фрагмент при восстановлении состояния
     * @param sectionID          - id секции, передается в ListThemesFragment
     */
    private void createListThemes(final Bundle savedInstanceState, int sectionID) {
        // Toolbar, icon and background are reset before the restore check, so they apply even when
        // fragment creation is skipped.
        mToolbar.setTitle(getToolbarsTitle(sectionID));

        ifHomeButtonIsArrow = false;
        // устанавливаем icon - бутерброд для NavigationDrawer
        mToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);

        // включаем фон обратно
        mDrawerLayout.setBackgroundColor(Color.WHITE);

        // Проверяем, есть ли в layout контейнер для фрагментов
        if (findViewById(R.id.fragment_container) != null) {
            /*Если мы здесь восстанавливаем Activity из
            * сохранённого состояния, то не нужно это восстанавливать*/
            if (savedInstanceState != null) {
                // After recreation the framework restores the fragments itself, and adding new
                // ones here would put a second copy in the container.
                return;
            }
            // подготавливаем FragmentManager BackStack (FragmentStack)
            final FragmentManager fm = getFragmentManager();

            /*при нажатии на такую же секцию не случается
            * добавления в BackStack, а просто очищается стек*/
            fm.popBackStack("Table_" + AppsPrefs.getLastTable(this), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The pop above must use the old section's name, so the new id is saved only
            // afterwards; for example, switching from algebra to planimetry pops every Table_1
            // entry and then pushes Table_2.
            AppsPrefs.saveCurrentTable(this, sectionID);

            // The info section gets an InfoFragment with no arguments; every other id gets a
            // ListThemesFragment told its section.
            if (sectionID == MainActivityConstants.INFO_FRAGMENT) {
                //создаем Фрагмент с информацией Info Fragment
                final InfoFragment fragment = new InfoFragment();
                fm.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("Table_" + sectionID)
                        .commit();
            } else {
                // создаем bundle для размещения данных
                final Bundle args = new Bundle();
                // секция будет постоянной в фрагменте
                args.putInt(ARG_SECTION_ID, sectionID);

                // создаем фрагмент и кладем все это дело
                final ListThemesFragment fragment = new ListThemesFragment();
                fragment.setArguments(args);

                //заменяем фрагмент, который сейчас
                //положен в контейнер R.id.fragment_container, на ListThemesFragment
                //и добавляем транзакцию в BackStack
                fm.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("Table_" + sectionID)
                        .commit();
            }}}

    /**
     * Используется при обновлении списка формул коллекции
     * после удаления/добавления formulas
     *
     * @param collectionID - id коллекции к которой нужно обновить списки.
     */
    private void updateListFormulasInCollection(int collectionID) {
        // убираем перед этим текущий фрагмент
        getFragmentManager().popBackStack();

        //изменяем стрелочку в toolbar
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The current list is popped and an identical one pushed, so the collection's formulas
        // reload at the same depth; the arrow and transparent background match onThemeClick.
        ifHomeButtonIsArrow = true;

        //убираем фон
        mDrawerLayout.setBackgroundColor(Color.TRANSPARENT);

        //создаем Bundle, чтобы передать в ListFormulasFragment
        Bundle args = new Bundle();
        //передаем постоянные данные по секции
        args.putInt(ARG_SECTION_ID, MainActivityConstants.COLLECTION_TABLE);

        // The collection id takes the place where onThemeClick puts the one-based theme id.
        args.putInt(ARG_THEMES_ID, collectionID);

        //создаем ListFormulasFragment
        ListFormulasFragment formulasListFragment = new ListFormulasFragment();
        formulasListFragment.setArguments(args);

        //запускаем наш ListFormulas
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, formulasListFragment)
                .addToBackStack("Table_" + AppsPrefs.getLastTable(this))
                .commit();
    }

    /**
     * Возвращает заголовок toolbar для секции.
     *
     * @return itemTitle в виде ресурса R.string
     */
    private int getToolbarsTitle(int sectionID) {
        // 0 is returned for any id outside the five constants.
        int itemTitle = 0;
        switch (sectionID) {
            case MainActivityConstants.INFO_FRAGMENT:
                itemTitle = R.string.item_info;
                break;
            case MainActivityConstants.ALGEBRA_TABLE:
                itemTitle = R.string.item_alg;
                break;
            case MainActivityConstants.PLANIMETRY_TABLE:
                itemTitle = R.string.item_plan;
                break;
            case MainActivityConstants.STEREOMETRY_TABLE:
                itemTitle = R.string.item_ster;
                break;
            case MainActivityConstants.COLLECTION_TABLE:
                itemTitle = R.string.item_collection;
                break;
        }
        return itemTitle;
    }

    /**
     * Assigns adView, requests an ad and makes the view visible once onAdLoaded fires; onPause,
     * onResume and onDestroy then pause, resume and destroy it.
     */
    private void setSmartBanner() {
        adView = findViewById(R.id.ads_smart_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void runInterstitialAds() {

        // Display is deferred to the load callback of the ad that Ads.getInterstitialAd returns,
        // so it appears only after loading finishes.
        Ads.createInterstitialAd(getApplicationContext());

        Ads.getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Ads.displayInterstitialAd(getApplicationContext());

            }
        });
    }

    /**
     * Section ids: the values saved by AppsPrefs, embedded in back-stack names and mapped to
     * navigation menu items.
     */
    private static class MainActivityConstants {
        static final int INFO_FRAGMENT = 0;
        static final int ALGEBRA_TABLE = 1;
        static final int PLANIMETRY_TABLE = 2;
        static final int STEREOMETRY_TABLE = 3;
        static final int COLLECTION_TABLE = 4;
    }
}
