// Cut from app/di/SwitchingProvider.kt (first-commit lines, unchanged): the cases of view models and
// their dependencies whose classes are not in the build yet, and the imports only they use. Each case
// goes back into the when of SwitchingProvider.get() when its classes build (see README).

                            1 -> {
                                // Case 1 builds an AthleticsViewModel. The cast throws
                                // ClassCastException if activityComponent is not a
                                // ViewModelComponentImpl. The calendar repository and paging view
                                // model come from that component; the sections repository comes
                                // from the singleton component.
                                val component = activityComponent as ViewModelComponentImpl
                                val calendarRepository = component.calendarRepositoryProvider.get()
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                val pagingViewModel = component.pagingViewModelProvider.get()
                                // Each call constructs a new ConfigMapper rather than getting one
                                // from a provider, so every AthleticsViewModel gets its own
                                // instance.
                                val config = ConfigMapper(3)
                                return AthleticsViewModel(calendarRepository, sectionsRepository, pagingViewModel, config)
                            }
                            /**
                             * Builds the PagingViewModel from the activity component's athletics
                             * repository provider and a new ClassesMapper.
                             */
                            4 -> return PagingViewModel(
                                (activityComponent as ViewModelComponentImpl).athleticsRepositoryProvider.get(),
                                ClassesMapper()
                            )
                            /**
                             * Builds the AthleticsRepository from the athletics API provider and a
                             * new ArticleMapper.
                             */
                            5 -> return AthleticsRepository(
                                (activityComponent as ViewModelComponentImpl).athleticsApiProvider.get(),
                                ArticleMapper()
                            )
                            /**
                             * The combined feed mixes three singleton-scoped repositories
                             * (sections, school app and notifications) with the activity-scoped
                             * ZenroRex repository.
                             */
                            25 -> {
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                // The ConfigMapper here is also new for each call, as in case 1.
                                return CombinedFeedViewModel(
                                    sectionsRepository,
                                    (activityComponent as ViewModelComponentImpl).zenroRexRepositoryProvider.get(),
                                    singletonComponent.schoolAppRepositoryProvider.get(),
                                    singletonComponent.notificationsRepositoryProvider.get(),
                                    ConfigMapper(3)
                                )
                            }
                            /**
                             * The repository takes only its mapper, which comes from the activity
                             * component's ZenroRex mapper provider.
                             */
                            26 -> return ZenroRexRepository((activityComponent as ViewModelComponentImpl).zenroRexMapperProvider.get())
                            /**
                             * The mapper gets the ZenroRex API from a provider and a new
                             * EnumCompanion.
                             */
                            27 -> return ZenroRexMapper(
                                (activityComponent as ViewModelComponentImpl).zenroRexApiProvider.get(),
                                EnumCompanion()
                            )
import articles.ArticleMapper
import paging.PagingViewModel
import athleticsdata.AthleticsApi
import athleticsdata.AthleticsRepository
import combinedfeed.ZenroRexRepository
import combinedfeeddata.ZenroRexMapper
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.media.athletics.ui.AthleticsViewModel
import com.branelor.media.notifications.ui.NotificationsViewModel
import com.branelor.media.settings.ui.SettingsViewModel
import app.chat.AppFactory
import app.chat.ChatMappersKt
import config.ConfigMapper
import handlers.NotificationMapper
import items.AnswerMapper
import items.ItemMapper
import network.ApiBuilder
import notificationsfeed.NotificationsDataSourceFactory
import prefs.FormsV2Repository
import sender.MessageSender
import support.EnumCompanion
