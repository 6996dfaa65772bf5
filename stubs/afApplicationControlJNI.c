/* Stand-in for the instrument's native library afApplicationControlJNI, NOT the real one: it
 * answers every call from the calls made before it, its option and plug-in tables and the version
 * in stub.h. No licence key is ever accepted. */
#define P Java_com_dravovo_afApplicationControlDll_afApplicationControl_
#include "stub.h"

static const struct { const char *name; int number, available; } options[] = {
	{"LTE FDD", 101, 1}, {"LTE TDD", 102, 1}, {"LTE MIMO 2x2", 103, 0}};
static struct { int type; const char *name; int available, active; } plugins[] = {
	{0, "BSE", 1}, {0, "BSE TDD", 1}, {1, "Signal Analyser", 1}, {1, "Signal Generator", 0}};
#define OPTIONS 3
#define PLUGINS 4
#define LOSSES 4
static const char *serial = "DRV-0001-0042";
static int mode, refClock, multiBox, masterSlave;
static double losses[LOSSES];

static void boot(void) {}

/* the index-th plug-in of a type, or NULL */
static const char *plugin(int type, int index) {
	for (int i = 0; i < PLUGINS; i++)
		if (plugins[i].type == type && index-- == 0) return plugins[i].name;
	return NULL;
}

G(ApplicationVersion_1Get, jobject major, jobject minor, jobject build, jobject release)
	return PI(major, version[0]) | PI(minor, version[1]) | PI(build, version[2]) | PI(release, version[3]);
}
G(SoftwareVersionLength_1Get, jobject length)
	char s[32];
	return PI(length, sprintf(s, "%d.%d.%d.%d", version[0], version[1], version[2], version[3]));
}
G(SoftwareVersion_1Get, jobject text)
	char s[32];
	sprintf(s, "%d.%d.%d.%d", version[0], version[1], version[2], version[3]);
	return PS(text, s);
}
G(SerialNumberLength_1Get, jobject length) return PI(length, strlen(serial)); }
G(SerialNumber_1Get, jobject number, jint length)
	return length < (int)strlen(serial) ? R(2) : bytes(e, number, serial, strlen(serial));
}
G(OutputMode_1Set, jint m) mode = m; return 0; }
G(OutputMode_1Get, jobject m) return PI(m, mode); }

G(OptionCount_1Get, jobject count) return PI(count, OPTIONS); }
#define OPTION(n, W, v) G(n, jint i, jobject holder) return i < 0 || i >= OPTIONS ? R(2) : W(holder, v); }
OPTION(IsOptionAvailable_1Get, PZ, options[i].available)
OPTION(OptionNameLength_1Get, PI, strlen(options[i].name))
OPTION(OptionName_1Get, PS, options[i].name)
OPTION(OptionNumber_1Get, PI, options[i].number)
G(InstallLicenseKey, jstring key)
	char *k = js(e, key);
	return R(k && *k ? 4 : 2);
}

G(PluginCount_1Get, jint type, jobject count)
	int n = 0;
	while (plugin(type, n)) n++;
	return n ? PI(count, n) : R(2);
}
G(PluginNameLength_1Get, jint type, jint index, jobject length)
	const char *s = plugin(type, index);
	return s ? PI(length, strlen(s)) : R(2);
}
G(PluginName_1Get, jint type, jint index, jobject name)
	const char *s = plugin(type, index);
	return s ? PS(name, s) : R(2);
}
G(IsPluginAvailable, jint p, jobject status) return p < 0 || p >= PLUGINS ? R(2) : PZ(status, plugins[p].available); }
G(ActivatePlugin, jint command, jstring name)
	char *s = js(e, name);
	int i = 0;
	if (!s || !*s || (command & ~1)) return R(2);
	while (i < PLUGINS && strcmp(plugins[i].name, s)) i++;
	if (i == PLUGINS) return R(3);
	if (!plugins[i].available) return R(4);
	plugins[i].active = command;
	return 0;
}
G(StartPlugin, jint p, jint port)
	if (p < 0 || p >= PLUGINS) return R(2);
	return R(!plugins[p].available ? 4 : !plugins[p].active ? 1 : port < 1 ? 2 : 0);
}

G(ExternalLosses_1Set, jint type, jdouble loss)
	if (type < 0 || type >= LOSSES) return R(2);
	losses[type] = loss;
	return 0;
}
G(ExternalLosses_1Get, jint type, jobject loss) return type < 0 || type >= LOSSES ? R(2) : PD(loss, losses[type]); }
G(ReferenceClock_1Set, jint source)
	if (source & ~1) return R(2);
	refClock = source;
	return 0;
}
G(MultiBoxConfig_1Set, jboolean s) multiBox = s; return 0; }
G(MultiBoxConfig_1Get, jobject s) return PZ(s, multiBox); }
G(MasterSlave_1Config_1Set, jint config)
	if (config & ~1) return R(2);
	masterSlave = config;
	return 0;
}
G(MasterSlave_1Config_1Get, jobject config) return PI(config, masterSlave); }
G(Synchronize_1MultipleBoxes) return R(!multiBox); }
